package model

/** A point touched on the vibration touch area. */
class TouchPoint(val x: Float, val y: Float)
