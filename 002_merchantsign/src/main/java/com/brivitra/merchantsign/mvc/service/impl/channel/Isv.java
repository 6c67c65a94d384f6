/*
 * Empty marker interface whose implementers gain only Serializable, with no methods of their own.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel;

import java.io.Serializable;

public interface Isv extends Serializable {
}
