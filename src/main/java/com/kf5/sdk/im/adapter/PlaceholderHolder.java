package com.kf5.sdk.im.adapter;

/**
 * 占位结构
 */
 class PlaceholderHolder {

}
