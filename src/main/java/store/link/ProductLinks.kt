/*
 * Keeps one store deep link, parsed once when the companion initializes.
 */
package store.link

import android.net.Uri

class ProductLinks {

    companion object {
        val productDetailUri: Uri = Uri.parse("samsungapps://ProductDetail/com.samsung.android.themedesigner")
    }
}
