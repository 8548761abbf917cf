/*
 * Inherits all its behaviour from YXEntry unchanged, adding no members.
 */
package com.netease.glycq.yxapi;

import com.netease.ntsharesdk.platform.YXEntry;

public class YXEntryActivity extends YXEntry {

}
