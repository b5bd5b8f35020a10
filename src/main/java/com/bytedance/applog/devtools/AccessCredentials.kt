/*
 * Holds an access key and secret key pair as read-only values.
 */
package com.bytedance.applog.devtools

class AccessCredentials(
    val accessKey: String,
    val secretKey: String
)
