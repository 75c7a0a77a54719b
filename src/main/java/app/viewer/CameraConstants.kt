/*
 * Private constants for camera exposure and perspective projection, visible only within this file.
 */
package app.viewer

// 设置光圈、快门平衡曝光量
private const val aperture = 16.0f
private const val shutterSpeed = 0.008f // 1/125 秒
private const val sensitivity = 100.0f // ISO100

private const val fovDegrees = 45.0
/**
 * Must stay positive and below farPlane.
 */
private const val nearPlane = 0.5
private const val farPlane = 10000.0
