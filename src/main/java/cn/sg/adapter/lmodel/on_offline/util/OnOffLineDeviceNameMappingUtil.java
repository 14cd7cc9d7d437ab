/*
 * Builds the device-name mapping for the requested direction, online-to-offline or
 * offline-to-online, and passes it the config file path.
 */
package cn.sg.adapter.lmodel.on_offline.util;

import cn.sg.adapter.lmodel.on_offline.inter.IOnOffDeviceNameMapping;
import cn.sg.adapter.lmodel.on_offline.inter.IOnOffDeviceNameMapping.DeviceNameMappingDirection;
import cn.sg.adapter.lmodel.on_offline.inter.impl.OfflineNameToOnlineNameMappingImpl;
import cn.sg.adapter.lmodel.on_offline.inter.impl.OnlineNameToOfflineNameMappingImpl;
import cn.sg.common.RTModelException;

public class OnOffLineDeviceNameMappingUtil {

	
	public static IOnOffDeviceNameMapping newInstance(DeviceNameMappingDirection mappingDirection,String configFilePath) throws RTModelException{
		// A null direction makes this switch throw NullPointerException, not RTModelException.
		switch (mappingDirection) {
		case OnToOff:
			return new OnlineNameToOfflineNameMappingImpl(configFilePath);
		case OffToOn:
			return new OfflineNameToOnlineNameMappingImpl(configFilePath);
		default:
			// Any other direction constant ends here as a checked error naming that value.
			throw new RTModelException("unsupported " + DeviceNameMappingDirection.class.getSimpleName()+" "+mappingDirection);
		}
	}

}
