/*
 * A module that attaches itself when register is called.
 */
package com.liulishuo.thanossdk.interfaces

/**
 * A collector module that ThanosApiManager.initModules attaches to the dispatchers.
 */
interface IRegister {
    fun register()
}
