/*
 * ORMLite entity for the brand table, plus a fixed list of brands for each appliance type, built
 * as in-memory objects.
 */
package com.talmerix.home.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = "brand")
class Brand(
    @DatabaseField(generatedId = true) var id: Int = 0,
    @DatabaseField var name: String = ""
) : Serializable

/**
 * Builds unsaved Brand objects, each with id left at 0.
 */
private fun brands(vararg names: String) = names.map { Brand(name = it) }

fun getAirCon() = brands("格力", "美的", "海尔", "奥克斯", "大金")

fun getFan() = brands("美的", "艾美特", "格力", "戴森")

fun getTV() = brands("小米", "海信", "TCL", "创维", "索尼")

fun getBox() = brands("中国移动", "中国电信", "华为", "小米")

fun getLight() = brands("飞利浦", "欧普", "雷士", "小米")

fun getAirFilter() = brands("小米", "飞利浦", "夏普", "布鲁雅尔")
