package com.dh.plugin.base.voice;

import com.dh.plugin.base.component.DHBaseComponent;

/**
 * Base of the voice plugin; init and exit are left to the subclass.
 */
public abstract class DHBaseVoice extends DHBaseComponent implements IDHVoice {

}
