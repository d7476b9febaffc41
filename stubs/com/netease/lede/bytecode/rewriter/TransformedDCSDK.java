package com.netease.lede.bytecode.rewriter;

/**
 * Stand-in for the click monitor's marker of rewritten methods.
 */
public @interface TransformedDCSDK {
}
