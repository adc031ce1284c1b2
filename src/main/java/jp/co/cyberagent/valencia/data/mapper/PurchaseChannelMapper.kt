/*
 * Maps a purchase DTO into a PurchaseChannel, converting its channel with toChannel and each
 * device with toDevice. The channel, the devices list and each device's fields are required and
 * throw on null.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.dto.ApiDevices
import jp.co.cyberagent.valencia.data.api.dto.ApiPurchases
import jp.co.cyberagent.valencia.data.model.Device
import jp.co.cyberagent.valencia.data.model.PurchaseChannel

object PurchaseChannelMapper {

    fun toPurchase(
        dto: ApiPurchases
    ): PurchaseChannel {
        return PurchaseChannel(
            channel = toChannel(dto.channel!!),
            devices = dto.devices!!.map { toDevice(it) }
        )
    }

    fun toDevice(
        dto: ApiDevices
    ): Device {
        return Device(
            device = dto.device!!,
            expiresAt = dto.expiresAt!!
        )
    }

}
