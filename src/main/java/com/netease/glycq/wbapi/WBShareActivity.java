/*
 * Inherits all its behaviour from WBShareResponse unchanged, adding no members.
 */
package com.netease.glycq.wbapi;

import com.netease.ntsharesdk.platform.WBShareResponse;

public class WBShareActivity extends WBShareResponse {

}
