package com.talvenix.polyglotgerman.model;

import java.util.ArrayList;
import java.util.Iterator;

// используется для автоматического построения читаемых людьми фраз из слов, разделенных пробелом
public class SentenceBuilder {
    private StringBuilder builder=new StringBuilder();

    // добавляем очередное слово
    public SentenceBuilder append(String word) {
        if((word==null)||(word.length()==0))
            return this;
        if((builder.length()>0)&&(!word.equals("."))&&(!word.equals("?"))&&(!word.equals(",")))
            builder.append(' ');
        builder.append(word);
        return this;
    }

    // добавляем некоторое количество слов, разделенных пробелом
    public SentenceBuilder appendWords(ArrayList words) {
        Iterator iter=words.iterator();
        while(iter.hasNext()) {
            String word=(String)iter.next();
            append(word);
        }
        return this;
    }

    // получаем результат - первая буква становится заглавной и в конце добавляем завершающий символ, если фраза еще не заканчивается на '.', '?' или '!'
    public String finish(char ending) {
        int p=builder.length();
        if(builder.length()>0)
            builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
        if((builder.lastIndexOf(".")!=p-1)&&(builder.lastIndexOf("?")!=p-1)&&(builder.lastIndexOf("!")!=p-1))
            builder.append(ending);
        return builder.toString();
    }

    @Override
    public String toString() {
        if(builder.length()>0)
            builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
        return builder.toString();
    }

}
