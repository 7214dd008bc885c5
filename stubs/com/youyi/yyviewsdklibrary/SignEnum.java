package com.youyi.yyviewsdklibrary;

/**
 * Stand-in for the maker's view library: the signing keys YYSDK.isRightSign can check against.
 */
public enum SignEnum {
    alijia2021
}
