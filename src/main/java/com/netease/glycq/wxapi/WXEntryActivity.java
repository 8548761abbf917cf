/*
 * Inherits all its behaviour from WXEntry unchanged, adding no members.
 */
package com.netease.glycq.wxapi;

import com.netease.ntsharesdk.platform.WXEntry;

public class WXEntryActivity extends WXEntry {

}
