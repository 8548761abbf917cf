// Stand-in for the share SDK: see ShareAnswerActivity.
package com.netease.ntsharesdk.platform;

public class WBShareResponse extends ShareAnswerActivity {
}
