package com.aliyun.common.httpfinal;

/** Stand-in for the Aliyun common library's QupaiHttpFinal: its HTTP set-up has nothing to do here. */
public class QupaiHttpFinal {
    private static final QupaiHttpFinal INSTANCE = new QupaiHttpFinal();

    public static QupaiHttpFinal getInstance() {
        return INSTANCE;
    }

    public void initOkHttpFinal() {
    }
}
