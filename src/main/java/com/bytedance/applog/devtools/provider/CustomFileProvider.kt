/*
 * Extends FileProvider without overriding anything, so it behaves exactly like FileProvider under
 * its own class name.
 */
package com.bytedance.applog.devtools.provider

import androidx.core.content.FileProvider

class CustomFileProvider : FileProvider() {
}
