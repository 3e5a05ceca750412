package cn.miderex.wz.commonLib.bean.db;

/**
 * 待上传的日志，greenDAO 实体（表 log_content，见 LogDataBeanDao）
 */
public class LogDataBean {

    /**
     * 主键，插入前为 null，由数据库自增
     */
    public Long id;

    /**
     * 序列化后的日志，按 ISO-8859-1 存为字符串
     */
    public String content;

    public LogDataBean(Long id, String content) {
        this.id = id;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }
}
