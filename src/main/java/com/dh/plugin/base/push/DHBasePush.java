package com.dh.plugin.base.push;

import com.dh.plugin.base.component.DHBaseComponent;

/**
 * Base of the push plugin; init and exit are left to the subclass.
 */
public abstract class DHBasePush extends DHBaseComponent implements IDHPush {

}
