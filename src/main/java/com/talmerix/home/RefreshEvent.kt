package com.talmerix.home

/** Posted on the EventBus after the cache has been cleaned. */
class RefreshEvent
