/*
 * Holds the raw timestamps of the launch being measured in one shared object. Setters are private,
 * so all writes go through the with methods, which return the store for chaining. clean zeroes all
 * six values, and zero then means a milestone was not recorded.
 */
package com.liulishuo.thanos.launch.time

/**
 * 记录App启动耗时的数据类，会在每次重新启动的时候清空之前存储的数据
 *
 */
object LaunchTimeStore {

    /**
     * Application 启动初始化开始时间
     */
    var launchStartTime: Long = 0
        private set
    /**
     * Application 启动初始化结束时间
     */
    var initializeEndTime: Long = 0
        private set
    /**
     * 第一个页面onCreate回调的结束时间
     */
    var createEndTime: Long = 0
        private set
    /**
     * Resume 开始时间
     */
    var resumeStartTime: Long = 0
        private set
    /**
     * 热启动开始时间（即上次的onStop回调时间）
     */
    var hotLaunchStartTime: Long = 0
        private set
    /**
     * 首页加载完成时间
     */
    var pageLoadEndTime: Long = 0
        private set

    /**
     * 清空数据
     */
    fun clean(): LaunchTimeStore {
        launchStartTime = 0
        initializeEndTime = 0
        createEndTime = 0
        resumeStartTime = 0
        pageLoadEndTime = 0
        // This reset matters because the collector uses a zero hotLaunchStartTime to switch to the
        // resume start time.
        hotLaunchStartTime = 0
        return this
    }

    /**
     * Returns the store so writes can chain, for example
     * withLaunchStartTime(a).withInitializeEndTime(b).
     */
    fun withLaunchStartTime(launchStartTime: Long): LaunchTimeStore {
        this.launchStartTime = launchStartTime
        return this
    }

    fun withInitializeEndTime(initializeEndTime: Long): LaunchTimeStore {
        this.initializeEndTime = initializeEndTime
        return this
    }

    fun withCreateEndTime(createEndTime: Long): LaunchTimeStore {
        this.createEndTime = createEndTime
        return this
    }

    fun withResumeStartTime(resumeStartTime: Long): LaunchTimeStore {
        this.resumeStartTime = resumeStartTime
        return this
    }

    fun withHotLaunchStartTime(hotLaunchStartTime: Long): LaunchTimeStore {
        this.hotLaunchStartTime = hotLaunchStartTime
        return this
    }

    fun withPageLoadEndTime(pageLoadEndTime: Long): LaunchTimeStore {
        this.pageLoadEndTime = pageLoadEndTime
        return this
    }
}
