package com.dh;

/**
 * Base of the SDK's constant holders (AnalysisConstants extends it).
 */
public class DHSDKConst {

}
