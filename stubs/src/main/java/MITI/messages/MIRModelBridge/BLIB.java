// Stand-in for the host bridge framework: the host's shared message catalog.
package MITI.messages.MIRModelBridge;

import MITI.util.log.MIRLogger;
import MITI.util.text.MIREnumLiteral;
import MITI.util.text.MIRMessageLiteral;

public class BLIB
{
	public static final MIRMessageLiteral DBG_DEBUG = new MIRMessageLiteral(MIRLogger.DEBUG, "{0}");
	public static final MIRMessageLiteral WRN_FILE_NOT_FOUND = new MIRMessageLiteral(MIRLogger.WARNING, "File not found: {0}");
	public static final MIRMessageLiteral ERR_INCOMPATIBLE_METADATA = new MIRMessageLiteral(MIRLogger.ERROR, "The {0} bridge cannot export metadata imported from {1} {2}");
	public static final MIREnumLiteral BOOLEAN_ENUM_VALUE_TRUE = new MIREnumLiteral("true");
}
