package com.dh.plugin.base.ad;

import com.dh.plugin.base.component.DHBaseComponent;

/**
 * Base of the ad plugin; init and exit are left to the subclass.
 */
public abstract class DHBaseAd extends DHBaseComponent implements IDHAd {

}
