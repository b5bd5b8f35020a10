/*
 * Empty class with no fields or methods; nothing in it runs.
 */
package com.cs.csgamesdk.widget;

public class QQGameGroup {
}
