/*
 * Builds a three-level ItemBean tree of provinces, cities and counties from an address response,
 * keeping each entry's id and name. The root has a null id and an empty name. It stays childless
 * when the response has no data.
 */
package com.telrenex.consume.utils.address.picker;

import com.telrenex.consume.beans.response.AddressCodeInfo;
import com.telrenex.consume.beans.response.AddressCodeInfo.AddressCodeDetail;
import com.telrenex.consume.utils.itempicker.source.ItemConverter;

import info.enjoycode.itempicker.ItemBean;

import java.util.List;

public class AddressDataConverter implements ItemConverter<AddressCodeInfo>{
    @Override
    public ItemBean toItemBean(AddressCodeInfo dataSource) {
        ItemBean itemBean = new ItemBean(null,"");
        if (dataSource.data != null){
            // Only the first dictionary list is read. Every children list must be non-null, and an
            // empty dictList throws IndexOutOfBoundsException.
            List<AddressCodeDetail.ProvinceEntity> province = dataSource.data.dictList.get(0).codeList;
            for (AddressCodeDetail.ProvinceEntity provinceEntity : province) {
                ItemBean resultBean = new ItemBean(provinceEntity.id,provinceEntity.province);
                itemBean.items.add(resultBean);
                for (AddressCodeDetail.ProvinceEntity.CityEntry cityEntry : provinceEntity.children) {
                    ItemBean itemCityBean = new ItemBean(cityEntry.id,cityEntry.city);
                    resultBean.items.add(itemCityBean);
                    for (AddressCodeDetail.ProvinceEntity.CityEntry.CountyEntity countyEntity: cityEntry.children) {
                        ItemBean itemCountyBean = new ItemBean(countyEntity.id,countyEntity.county);
                        itemCityBean.items.add(itemCountyBean);
                    }
                }
            }
        }
        return itemBean;
    }
}
