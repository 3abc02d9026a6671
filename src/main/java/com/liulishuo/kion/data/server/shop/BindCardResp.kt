package com.liulishuo.kion.data.server.shop

/**
 * 激活成功; the app reads nothing from it
 */
class BindCardResp
