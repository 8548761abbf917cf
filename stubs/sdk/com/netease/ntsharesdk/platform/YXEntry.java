// Stand-in for the share SDK: see ShareAnswerActivity.
package com.netease.ntsharesdk.platform;

public class YXEntry extends ShareAnswerActivity {
}
