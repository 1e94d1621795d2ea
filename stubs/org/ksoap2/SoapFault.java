/*
 * Stand-in for ksoap2's org.ksoap2.SoapFault: a SOAP Fault reply (faultcode, faultstring) thrown
 * as an IOException by SoapSerializationEnvelope.getResponse.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	private static final long serialVersionUID = 1L;

	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
	}
}
