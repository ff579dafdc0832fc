/*
 * An EventBus message with no data; MineTest expects exactly one to be posted for each cache
 * clean.
 */
package com.talmerix.home

class RefreshEvent
