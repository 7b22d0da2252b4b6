package unnamed

import com.melneria.smallbee.entity.response.CountryCodeRespModel
import com.zf.login.entity.response.TlCountryRegionResponse
import com.melneria.smallbee.ui.adapter.CountryCodeAdapter

/**
 * The mall screens' listener of the country-code dialog: the picked country as the mall names it
 * (country, areaCode "+852").
 */
interface CountryCodeCallback : CountryCodeAdapter.CountryCodeSelectListener {
    fun onCountrySelected(address: CountryCodeRespModel.CountryCodeData)

    override fun onCountryCodeSelected(data: TlCountryRegionResponse.TlCountryRegionData) {
        onCountrySelected(CountryCodeRespModel.CountryCodeData().apply {
            country = data.countryName
            areaCode = "+" + data.phoneCode.removePrefix("+")
        })
    }
}
