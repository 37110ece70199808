/*
 * Stand-in type of the absent TV SDK (the type SourceUtility.convertJson2Media names).
 */
package com.velreren.tv.client.data;

public class Media {
}
