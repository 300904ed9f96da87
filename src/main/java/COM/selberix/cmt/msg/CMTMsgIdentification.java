/*
 * Sends a client identification made of five counted strings: user name, host name, a class name
 * taken from the stack trace, an OS string left empty, and the local IP address. The values are
 * gathered once in the constructor, and any failure there leaves the field defaults in place. The
 * reply has no body and only sets Event.
 */
package COM.selberix.cmt.msg;

import COM.selberix.cmt.CMTMsg;

import java.io.CharArrayWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class CMTMsgIdentification extends CMTMsg
{
    public static int
        MSG_PROTOCOL = 0,
        MSG_REQUEST  = 6,   // This is what we submit
        MSG_DISPATCH = 6;   // This is what we receive

    public CMTMsgIdentification()
    {
        super ( true,           // response expected
                0, MSG_PROTOCOL, MSG_REQUEST, 0 );
        
        // If anything here throws, the fields not yet assigned keep their initial values.
        try {
            m_sUsername = System.getProperty("user.name");
            m_sExename = getClassFromStackTrace();
            m_sOSInfo = "";
        }
        catch ( Exception ex ) {
        }
        
        try {
            InetAddress addr = InetAddress.getLocalHost();
            m_sMachine = addr.getHostName();
            m_sIPAddr = addr.getHostAddress();
        }
        catch ( UnknownHostException ex ) {
        }
    }

    // Uses the last "at" line of the current stack trace, up to its first dot
    String getClassFromStackTrace()
    {
        String out = "";
        
        CharArrayWriter w = new CharArrayWriter();
        new Throwable().fillInStackTrace().printStackTrace(new PrintWriter(w));
        String s = w.toString();
        
        // Scans the trace line by line. Each line beginning with "at " overwrites out, so the last
        // frame printed wins, and "" is returned when there is none. A line "at
        // Main.main(Main.java:5)" yields "Main.class".
        for ( int i=0; i<s.length(); i=i+1 )
        {
            int b = i;
            // i stops on the newline, and the loop's i+1 then steps past it to the start of the
            // next line.
            i = s.indexOf('\n',b);
            if ( -1 == i ) i = s.length();
            String trim = s.substring(b,i).trim();
            
            if ( trim.startsWith("at ") )
            {
                int e = trim.indexOf('.');
                if ( -1 == e ) e = trim.length();
                
                out = trim.substring(3,e) + ".class";
            }
        }
        
        return out;
    }


    public boolean onDispatch( int iMsgType, byte[] header, DataInputStream in )
                throws IOException
    {
        switch ( iMsgType )
        {
            case 0x86:
                decodeHeader(header);
                Event.setEvent();
                return true;
        };
        return super.onDispatch(iMsgType, header, in);
    }

    public void onExport(DataOutputStream out) throws IOException
    {
        Length = 0;
        // Each string is counted as its length plus 5 for putString's framing, the same overhead
        // the other messages write as length + 1 + 4; "bob" adds 8. The putString calls below must
        // follow the same order.
        Length += 5+m_sUsername.length();
        Length += 5+m_sMachine.length();
        Length += 5+m_sExename.length();
        Length += 5+m_sOSInfo.length();
        Length += 5+m_sIPAddr.length();
        
        super.onExport(out);
        
        putString(out,m_sUsername);
        putString(out,m_sMachine);
        putString(out,m_sExename);
        putString(out,m_sOSInfo);
        putString(out,m_sIPAddr);
    }
    
    private String m_sUsername = "";
    private String m_sMachine = "localhost";
    private String m_sExename = "";
    private String m_sOSInfo = "";
    private String m_sIPAddr = "127.0.0.1";
};
