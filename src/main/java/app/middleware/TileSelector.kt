/*
 * Maps a uid index to a device value on the VelraRoStateManager held as value, writes it with
 * setUidDevice and returns it. The value is 8 when the manager's device type is 2, else 2. Type 0
 * also turns VelraRo on and calls updateState. Other types first set every other uid pinned to the
 * current device type to 0, so index is left as the only one on it. The reverse mapping exists
 * only for non-zero types.
 */
package app.middleware

import graphics.AbstractAttributeHolder

class TileSelector(mSS: VelraRoStateManager, type: Int) : AbstractAttributeHolder(5, mSS){

    val type: Int

    init{
        this.type = type
    }

    override fun resolveIndex(index: Int): Int {
        when(type){
            /* Assign the uid to the current device type and enable multi sound */
            0 -> {
                val instance = value as VelraRoStateManager
                if (instance.getDeviceType() == 2) {
                    instance.setUidDevice(index, 8)
                    instance.setVelraRo(true)
                    instance.updateState()
                    return 8
                }
                instance.setUidDevice(index, 2)
                instance.setVelraRo(true)
                instance.updateState()
                return 2
            }
            /* Reset every other uid on the current device type, then assign this one */
            else -> {
                var renamed: VelraRoStateManager = value as VelraRoStateManager
                var pinnedDevices: MutableMap<Int, Int?> = renamed.pinnedDevices
                // The maps are copied before anything is written, so iteration over pinnedDevices
                // ends before any setUidDevice call. The !! throws if a pinned entry holds null.
                val otherDevices: MutableMap<Int, Int> = mutableMapOf<Int,Int>()
                for (entry in pinnedDevices.entries){
                    val uid: Int = entry.key
                    if (uid != index){
                        otherDevices.put(entry.key, entry.value!!)
                    }
                }

                val sameTypeDevices: MutableMap<Int, Int> = mutableMapOf<Int,Int>()
                for (take in otherDevices.entries){
                    val device: Int = take.value
                    if (device == renamed.getDeviceType()){
                        sameTypeDevices.put(take.key, take.value)
                    }
                }
                // Example: pinned {1:2, 3:2, 4:8}, index 1, device type 2. Uid 3 goes to 0, uid 4
                // stays at 8, uid 1 gets 8 and 8 is returned.
                val sameTypeEntries: MutableSet<MutableMap.MutableEntry<Int, Int>> = sameTypeDevices.entries
                for (findIndex in sameTypeEntries){
                    renamed.setUidDevice(findIndex.key, 0)
                }
                val deviceType: Int = renamed.getDeviceType()
                val newDevice = if (deviceType == 2) 8 else 2
                renamed.setUidDevice(index, newDevice)
                return newDevice

            }
        }
    }

    override fun resolveReverseIndex(index: Int): Int {

        when(type){
            0 -> throw Exception("It is never called")

            else -> {
                var mss: VelraRoStateManager = value as VelraRoStateManager
                // The uid must be pinned, or !! throws. If its device matches the current type, it
                // gets 8 or 2 again. Otherwise it gets 0 and VelraRo is turned off.
                val pinnedDevice: Int = mss.pinnedDevices.get(index)!!
                var resultForComponentDevice: Int
                if (pinnedDevice == mss.getDeviceType()) {
                    val deviceType = mss.getDeviceType()
                    resultForComponentDevice = if (deviceType == 2) 8 else 2
                } else {
                    resultForComponentDevice = 0
                    mss.setVelraRo(false)
                }
                mss.setUidDevice(index, resultForComponentDevice)
                return resultForComponentDevice
            }

        }
    }
}
