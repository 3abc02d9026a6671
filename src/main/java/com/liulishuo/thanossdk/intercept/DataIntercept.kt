/*
 * Declares hooks that an implementer may override to inspect client log, error log and custom
 * performance records, each passed the app, device, OS and user fields plus values specific to
 * that record; every default body returns false.
 */
package com.liulishuo.thanossdk.intercept

import thanos.OSType

/**
 * @desc 数据拦截
 */
interface DataIntercept {
    /**
     * When callers omit them, userId defaults to "unknown" and tmGmtoff to 8, while funcLine, tag,
     * fileName and funcName may be null.
     */
    fun interceptClientLogData (appId: String, deviceId: String, appVersion: String, osType: OSType, osVersion:String,
                                deviceModel: String, userId:String="unknown", level:Int, message: String,
                                tmGmtoff: Int = 8, funcLine :Int?, tag:String?, fileName:String?, funcName:String?  ): Boolean {
        return false
    }
    fun interceptClientErrorLogData(appId: String,deviceId:String,
                                    appVersion:String, osType: OSType, osVersion:String, deviceModel:String, userId:String="unknown",
                                    domain:String, code:Int, errorDescription:String ): Boolean {
        return false
    }
    /**
     * The attributes parameter is a read-only map of string pairs.
     */
    fun interceptClientCustomPerformanceData(appId: String, deviceId: String, appVersion: String, osType: OSType,
                                             osVersion: String, deviceModel: String, userId: String = "unknown",
                                             domain: String, action: String, value: Double, timestampUsec: Long,
                                             attributes: Map<String, String>): Boolean {
        return false
    }
}
