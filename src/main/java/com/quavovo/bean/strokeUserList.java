package com.quavovo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A meeting member record (meeting/user/list) with the member's arrival and departure trips.
 */
public class strokeUserList extends MeetUserList {

    private List<MeetingTrafficBean> meetingTraffic = new ArrayList<>();

    public List<MeetingTrafficBean> getMeetingTraffic() {
        return meetingTraffic;
    }
}
