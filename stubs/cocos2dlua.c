/* Stand-in for the cocos2d-x engine's native library cocos2dlua, which Tank loads: the engine is not rebuilt here. */
