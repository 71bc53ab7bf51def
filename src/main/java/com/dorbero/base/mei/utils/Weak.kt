/*
 * Property delegate holding its value through a weak reference; reads return null once the
 * referent is collected, and each assignment replaces the reference.
 */
package com.dorbero.base.mei.utils

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * 弱引用
 */
class Weak<T>(initializer: () -> T?) {

    var reference = WeakReference(initializer())

    constructor() : this({ null })

    /** 获取数据实现 */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        return reference.get()
    }

    /** 赋值实现 */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        reference = WeakReference(value)
    }
}
