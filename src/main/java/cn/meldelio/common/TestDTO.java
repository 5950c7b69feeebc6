package cn.meldelio.common;

/**
 * 简单数据对象，toString 每次按当前 name 拼出文本。
 */
public class TestDTO {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "TestDTO(name=" + name + ")";
    }
}
