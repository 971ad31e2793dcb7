package com.tordenor.util;

import com.cootek.business.bbase;

/**
 * OCR 配置单例
 * <p>
 * 读取 OCR 相关功能的远程配置：
 * <pre>
 * - OCR 功能的启用与禁用
 * - 扫描场景类型
 * </pre>
 * <p>
 * 设计为线程安全的单例模式。
 *
 * <h3>使用示例：</h3>
 * <pre>{@code
 * OcrConfig config = OcrConfig.getInstance();
 * if (config.isOcrEnabled()) {
 *     int sceneType = config.getSceneType();
 * }
 * }</pre>
 */
public class OcrConfig {

    /**
     * 单例实例（volatile 确保可见性）
     */
    private static volatile OcrConfig instance;

    /**
     * 私有构造函数，防止外部实例化
     */
    private OcrConfig() {
    }

    /**
     * 获取 OcrConfig 单例实例（双重检查锁定）
     *
     * @return OcrConfig 单例实例
     */
    public static OcrConfig getInstance() {
        if (instance == null) {
            synchronized (OcrConfig.class) {
                if (instance == null) {
                    instance = new OcrConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 检查 OCR 功能是否启用
     * 通过配置项 "is_enable_ocr" 控制，默认禁用
     *
     * @return true 表示 OCR 功能可用，false 表示禁用
     */
    public boolean isOcrEnabled() {
        // Diversion DIV1 is triggered on every call, before the flag is read.
        bbase.ezalter().triggerDiversion("DIV1");
        return bbase.ezalter().getParamBoolValue("is_enable_ocr", false);
    }

    /**
     * 获取当前扫描场景类型
     * <p>
     * 通过配置项 "scene_type" 控制，默认值为 1
     * </p>
     *
     * @return 场景类型标识符
     */
    public int getSceneType() {
        bbase.ezalter().triggerDiversion("DIV2");
        // An unset value gives 1; a non-integer remote value makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(bbase.ezalter().getParamStringValue("scene_type", "1"));
    }
}
