package text.pinyin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PinyinConverterTest {

    @Test
    public void spellsChineseLabelsSoTheySortAndMatchAmongLatinOnes() {
        PinyinConverter converter = PinyinConverter.getInstance();
        assertEquals("bei jing", converter.toPinyin("北京"));
        assertEquals("QQ you xiang", converter.toPinyin("QQ邮箱"));
        // the search matches the typed letters against the pinyin with its spaces removed
        assertEquals("weixin", converter.toPinyin("微信").replaceAll(" ", ""));
    }
}
