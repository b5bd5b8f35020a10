/*
 * Empty class with only an empty companion object.
 */
package com.bytedance.applog.devtools

class Defaults {
    companion object
}
