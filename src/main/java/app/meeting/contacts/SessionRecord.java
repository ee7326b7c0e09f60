/*
 * A serializable plain record of a session's jid, name, time and read flag.
 */
package app.meeting.contacts;

import java.io.Serializable;

public class SessionRecord implements Serializable {

        public long time;
        public String jid;
        public String name;
        public boolean isRead;

}
