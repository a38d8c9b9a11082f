/*
 * Holds a routing error code from Type together with an optional text message. The constructor is
 * private, so no other Java class can create an instance. toString prints both fields for logging.
 */
package com.ellaza.navi;

public class RouterErrorInfo
{
    /**
     * Codes share one int space. The comments group them into general and network errors, and 18
     * sits after both groups.
     */
    public class Type
    {
        /* General Error */
        public final static int None                        = 0;
        public final static int OriDestTooNear              = 1;
        public final static int SetOriFailed                = 2;
        public final static int SetDestFailed               = 3;
        public final static int ComputeFailed               = 4;
        public final static int MissingSubfiles             = 5;
        public final static int NotEnoughMemory             = 6;
        
        /* Network error */
        public final static int NetworkError                = 7;
        public final static int oriNoData                   = 8;
        public final static int destNoData                  = 9;
        public final static int waypointNoData              = 10;
        public final static int oriAuthError                = 11;
        public final static int destAuthError               = 12;
        public final static int waypointAuthError           = 13;
        public final static int illegalCall                 = 14;
        public final static int oriGuidMismatch             = 15;
        public final static int destGuidMismatch            = 16;
        public final static int waypointGuidMismatch        = 17;
        
        /**
         * Follows the waypoint codes with no group comment above it.
         */
        public final static int baseDataInvalidOrMissing    = 18;
    }
    
    /**
     * Defaults to None, but the only constructor always overwrites it.
     */
    public int errCode = Type.None;
    public String additionalMessage = null;
    
    private RouterErrorInfo(int errCode, String additionalMessage)
    {
        this.errCode = errCode;
        this.additionalMessage = additionalMessage;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // A missing message prints as "null", since StringBuilder appends null strings that way.
        StringBuilder builder = new StringBuilder();
        builder.append("RouterErrorInfo [errCode=");
        builder.append(errCode);
        builder.append(", additionalMessage=");
        builder.append(additionalMessage);
        builder.append("]");
        return builder.toString();
    }
}
