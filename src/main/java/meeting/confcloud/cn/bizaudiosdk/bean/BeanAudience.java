package meeting.confcloud.cn.bizaudiosdk.bean;

import java.util.List;

/**
 * One page of webinar visitors. data is null when the reply has none.
 */
public class BeanAudience {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One visitor: name and the time of the first login, as the server sends it.
     */
    public static class DataBean {
        private String name;
        private String first_login_time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFirst_login_time() {
            return first_login_time;
        }

        public void setFirst_login_time(String first_login_time) {
            this.first_login_time = first_login_time;
        }
    }
}
