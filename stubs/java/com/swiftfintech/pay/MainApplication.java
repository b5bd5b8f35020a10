/*
 * Stand-in for the SwiftPass pay SDK's shared state (vendor SDK, not served). No pay is ever made
 * here, so MINI_PROGRAM_TAG (a WeChat mini-program payment is waiting for its result) stays false
 * unless a test sets it.
 */
package com.swiftfintech.pay;

public class MainApplication {

    public static final String PAY_MINI_PROGRAM = "pay.mini.program";

    public static boolean MINI_PROGRAM_TAG = false;
}
