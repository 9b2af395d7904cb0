// Stand-in for the host bridge framework: the host's model bridge message catalog.
package MITI.messages.MIRModelBridge;

import MITI.util.log.MIRLogger;
import MITI.util.text.MIRMessageLiteral;

public class MBCM
{
	public static final MIRMessageLiteral ERR_IMPORT_ERROR = new MIRMessageLiteral(MIRLogger.ERROR, "The import produced no model");
}
