package com.netease.cc.voice;

/**
 * What the voice engine's native calls return.
 */
public class JNIRetObject {
}
