/* Stand-in for the GDT user-action SDK's channel type (vendor SDK, not served). */
package com.qq.gdt.action;

public enum ChannelType {
    CHANNEL_TENCENT
}
