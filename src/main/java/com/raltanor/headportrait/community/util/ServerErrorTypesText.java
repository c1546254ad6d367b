/*
 * Holds a static map from ServerErrorTypes names to localized messages taken from the activity's
 * string resources. initServerErrorTypesText must run first to create the map, because
 * setTextByServerErrorTypes clears the map and then refills it.
 */
package com.raltanor.headportrait.community.util;

import android.app.Activity;
import android.content.res.Resources;

import com.raltanor.headportrait.R;
import com.raltanor.networks.ServerErrorTypes;

import java.util.HashMap;
import java.util.Map;

public class ServerErrorTypesText {
	public static Map<String, String> ServerErrorTypesMap;
	public static void initServerErrorTypesText(){
		ServerErrorTypesMap = new HashMap<String, String>();
	}

	/**
	 * The cases have no breaks before ERROR_DATA, so entering at ERROR_4XX also writes the 5XX,
	 * TIMEOUT, OTHER and DATA texts. Repeated puts store the same strings, so the final map
	 * matches writing each entry once. ERROR_OTHER and ERROR_DATA share one message, and enum
	 * values with no case add nothing.
	 */
	public static void setTextByServerErrorTypes(Activity activity){
		ServerErrorTypesMap.clear();
		Resources res = activity.getResources();
		for(ServerErrorTypes type : ServerErrorTypes.values()){

			switch (type) {
				case ERROR_NO_NETWORK:
					ServerErrorTypesMap
							.put(ServerErrorTypes.ERROR_NO_NETWORK.name(), res
									.getText(R.string.network_is_not_available)
									.toString());
				case ERROR_4XX:
					ServerErrorTypesMap.put(ServerErrorTypes.ERROR_4XX.name(), res
							.getText(R.string.general_connectionerror_maintenance1)
							.toString());
				case ERROR_5XX:
					ServerErrorTypesMap.put(ServerErrorTypes.ERROR_5XX.name(), res
							.getText(R.string.general_connectionerror_maintenance2)
							.toString());
				case ERROR_TIMEOUT:
					ServerErrorTypesMap.put(ServerErrorTypes.ERROR_TIMEOUT.name(), res
							.getText(R.string.general_connectionerror_connectionfailed)
							.toString());
				case ERROR_OTHER:
				case ERROR_DATA:
					ServerErrorTypesMap.put(ServerErrorTypes.ERROR_OTHER.name(), res
							.getText(R.string.general_connectionerror_othererror)
							.toString());
					ServerErrorTypesMap.put(ServerErrorTypes.ERROR_DATA.name(), res
							.getText(R.string.general_connectionerror_othererror)
							.toString());
					break;
			}
		}


	}
}
