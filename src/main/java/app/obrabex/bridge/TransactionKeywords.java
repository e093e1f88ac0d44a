/*
 * Holds the fixed vocabulary used to read imported bill and ledger rows: header aliases that tie
 * source column names to seven fields, words that reduce a transaction kind to one of four values,
 * per-kind category names with aliases, weak, strong and exclusion keyword tables, status word
 * lists, amount and detail labels, and payment keyword maps. There are no methods; every table is
 * built once during class initialization, the static block first and then the field initializers
 * in source order. No table reads another, so that order does not change any content. Nine tables
 * are typed Object and must be cast before use as maps.
 */
package app.obrabex.bridge;

import collections.ArrayToListConverter;
import collections.EmptyList;
import collections.ImmutableMaps;
import collections.ListFactory;
import app.helpers.RuleBuilder;
import tuples.KeyValuePair;

import java.util.List;

/**
 * Declared abstract with only static final fields, so the tables are reached through the class and
 * not through an instance made with new. columnHeaderAliases maps seven field keys to header lists
 * mixing camelCase and Chinese names. The amount list names yuan and cents headers alike, so
 * matching the field does not settle the unit. Its full-width brackets will not equal a header
 * typed with ASCII brackets. Both 一级分类 and 二级分类 map to category, so one file can match that field
 * twice. kindAliases sends 26 words to four kinds, and each kind also maps to itself.
 */
public abstract class TransactionKeywords {

    /** Column header aliases, kind aliases, default category names and category aliases per kind, built below. */
    public static final Object columnHeaderAliases, kindAliases, defaultCategories, categoryAliases;

    static {
        // Column header aliases for each imported field
        columnHeaderAliases = ImmutableMaps.of(
                new KeyValuePair<>("occurredAt", ArrayToListConverter.convert(new String[] {
                        "occurredAt", "date", "datetime", "time", "transactionDate", "transactionTime",
                        "日期", "时间", "交易时间", "发生时间", "记账时间", "创建时间", "交易日期", "日期时间", "账单时间"
                })),
                new KeyValuePair<>("kind", ArrayToListConverter.convert(new String[] {
                        "kind", "type", "direction", "transactionType", "cashflow", "cashflowDirection",
                        "类型", "收支类型", "收支", "收支方向", "资金方向", "交易方向", "账目类型"
                })),
                new KeyValuePair<>("amount", ArrayToListConverter.convert(new String[] {
                        "amountCents", "amount", "amountYuan", "transactionAmount", "transactionAmountYuan",
                        "transactionAmountCents", "cashflowAmount", "cashflowAmountYuan", "cashflowAmountCents",
                        "金额", "金额（元）", "金额（分）", "交易金额", "交易金额（元）", "交易金额（分）",
                        "收支金额", "收支金额（元）", "收支金额（分）", "发生金额", "发生金额（元）", "发生金额（分）"
                })),
                new KeyValuePair<>("account", ArrayToListConverter.convert(new String[] {
                        "accountId", "account", "accountName", "paymentAccount", "sourceAccount",
                        "账户", "账户名称", "账户名", "支付账户", "资金账户", "记账账户"
                })),
                new KeyValuePair<>("transferAccount", ArrayToListConverter.convert(new String[] {
                        "transferAccountId", "destinationAccount", "targetAccount",
                        "转入账户", "转入账户名称", "目标账户"
                })),
                new KeyValuePair<>("category", ArrayToListConverter.convert(new String[] {
                        "categoryId", "category", "categoryName", "transactionCategory",
                        "分类", "类别", "账目类别", "收支分类", "交易分类", "账单分类", "一级分类", "二级分类"
                })),
                new KeyValuePair<>("note", ArrayToListConverter.convert(new String[] {
                        "note", "memo", "description", "transactionNote", "备注", "说明",
                        "交易备注", "账单备注", "描述", "交易说明", "商品说明"
                }))
        );

        // Kind aliases
        kindAliases = ImmutableMaps.of(
                new KeyValuePair<>("income", "income"),
                new KeyValuePair<>("收入", "income"),
                new KeyValuePair<>("收", "income"),
                new KeyValuePair<>("入账", "income"),
                new KeyValuePair<>("收款", "income"),
                new KeyValuePair<>("流入", "income"),
                new KeyValuePair<>("进账", "income"),
                new KeyValuePair<>("expense", "expense"),
                new KeyValuePair<>("支出", "expense"),
                new KeyValuePair<>("支", "expense"),
                new KeyValuePair<>("消费", "expense"),
                new KeyValuePair<>("付款", "expense"),
                new KeyValuePair<>("流出", "expense"),
                new KeyValuePair<>("扣款", "expense"),
                new KeyValuePair<>("transfer", "transfer"),
                new KeyValuePair<>("转账", "transfer"),
                new KeyValuePair<>("转帐", "transfer"),
                new KeyValuePair<>("账户转账", "transfer"),
                new KeyValuePair<>("内部转账", "transfer"),
                new KeyValuePair<>("adjustment", "adjustment"),
                new KeyValuePair<>("reconciliation", "adjustment"),
                new KeyValuePair<>("balance adjustment", "adjustment"),
                new KeyValuePair<>("balance calibration", "adjustment"),
                new KeyValuePair<>("余额校准", "adjustment"),
                new KeyValuePair<>("余额调整", "adjustment"),
                new KeyValuePair<>("校准", "adjustment")
        );

        // Default category names per kind
        defaultCategories = ImmutableMaps.of(
                new KeyValuePair<>("expense", ArrayToListConverter.convert(new String[] {
                        "餐饮", "交通", "居住", "购物", "日用",
                        "娱乐", "通讯", "服饰", "医疗", "学习",
                        "社交", "旅行", "数码", "宠物", "孩子",
                        "长辈", "礼物", "维修", "捐赠", "其他",
                        "蔬菜", "水果", "零食", "运动", "美容",
                        "居家", "烟酒", "汽车", "书籍", "礼金",
                        "办公", "快递"
                })),
                new KeyValuePair<>("income", ArrayToListConverter.convert(new String[] {
                        "工资", "兼职", "理财", "礼金", "返款", "其他"
                }))
        );

        // Category name aliases per kind
        categoryAliases = ImmutableMaps.of(
                new KeyValuePair<>("expense", ImmutableMaps.of(
                        new KeyValuePair<>("吃喝", "餐饮"),
                        new KeyValuePair<>("饮食", "餐饮"),
                        new KeyValuePair<>("出行", "交通"),
                        new KeyValuePair<>("住房", "居住"),
                        new KeyValuePair<>("房租", "居住"),
                        new KeyValuePair<>("房贷", "居住"),
                        new KeyValuePair<>("网购", "购物"),
                        new KeyValuePair<>("生活用品", "日用"),
                        new KeyValuePair<>("通信", "通讯"),
                        new KeyValuePair<>("话费网费", "通讯"),
                        new KeyValuePair<>("衣服", "服饰"),
                        new KeyValuePair<>("服装", "服饰"),
                        new KeyValuePair<>("医疗健康", "医疗"),
                        new KeyValuePair<>("医药", "医疗"),
                        new KeyValuePair<>("教育", "学习"),
                        new KeyValuePair<>("培训", "学习"),
                        new KeyValuePair<>("旅游", "旅行"),
                        new KeyValuePair<>("数码电器", "数码"),
                        new KeyValuePair<>("宠物用品", "宠物"),
                        new KeyValuePair<>("子女", "孩子"),
                        new KeyValuePair<>("父母", "长辈"),
                        new KeyValuePair<>("维修保养", "维修"),
                        new KeyValuePair<>("慈善", "捐赠"),
                        new KeyValuePair<>("买菜", "蔬菜"),
                        new KeyValuePair<>("健身", "运动"),
                        new KeyValuePair<>("美妆", "美容"),
                        new KeyValuePair<>("美发", "美容"),
                        new KeyValuePair<>("家居", "居家"),
                        new KeyValuePair<>("养车", "汽车"),
                        new KeyValuePair<>("图书", "书籍"),
                        new KeyValuePair<>("买书", "书籍"),
                        new KeyValuePair<>("随礼", "礼金"),
                        new KeyValuePair<>("份子钱", "礼金"),
                        new KeyValuePair<>("红包", "礼金"),
                        new KeyValuePair<>("办公用品", "办公"),
                        new KeyValuePair<>("寄件", "快递"),
                        new KeyValuePair<>("邮费", "快递")
                )),
                new KeyValuePair<>("income", ImmutableMaps.of(
                        new KeyValuePair<>("工作收入", "工资"),
                        new KeyValuePair<>("薪资", "工资"),
                        new KeyValuePair<>("薪水", "工资"),
                        new KeyValuePair<>("奖金", "工资"),
                        new KeyValuePair<>("兼职收入", "兼职"),
                        new KeyValuePair<>("副业", "兼职"),
                        new KeyValuePair<>("劳务", "兼职"),
                        new KeyValuePair<>("项目款", "兼职"),
                        new KeyValuePair<>("投资理财", "理财"),
                        new KeyValuePair<>("投资收益", "理财"),
                        new KeyValuePair<>("利息", "理财"),
                        new KeyValuePair<>("分红", "理财"),
                        new KeyValuePair<>("礼金红包", "礼金"),
                        new KeyValuePair<>("红包", "礼金"),
                        new KeyValuePair<>("退款返现", "返款"),
                        new KeyValuePair<>("退款", "返款"),
                        new KeyValuePair<>("返现", "返款"),
                        new KeyValuePair<>("其他收入", "其他"),
                        new KeyValuePair<>("其它", "其他")
                ))
        );
    }

    /**
     * Maps each kind, then each category label, to its weak keyword list. In the expense map 19
     * entries are KeyValuePair(label, list) and 13 are RuleBuilder.build(list, label), so in the
     * builder form the label is the second argument, as the kind is in the two outer calls. Every
     * non-empty list contains its own label string, so text quoting a label matches it here. One
     * expense entry and the last income entry carry EmptyList. The 32 expense and 6 income labels
     * equal the name counts of defaultCategories, and every categoryAliases target is one of those
     * default names for its kind.
     */
    public static final Object weakCategoryKeywords =
            ImmutableMaps.of(
                    RuleBuilder.build(ImmutableMaps.of(
                            new KeyValuePair<>("\u9910\u996e", ArrayToListConverter.convert(new String[] {
                                    "\u9910\u996e", "\u5916\u5356", "\u9910\u5385", "\u996d\u5e97", "\u5496\u5561", "\u5976\u8336", "\u65e9\u9910", "\u5348\u9910", "\u665a\u9910", "\u997f\u4e86\u4e48", "\u80af\u5fb7\u57fa", "KFC"
                            })),
                            new KeyValuePair<>("\u4ea4\u901a", ArrayToListConverter.convert(new String[] {"\u4ea4\u901a", "\u5730\u94c1", "\u516c\u4ea4", "\u6253\u8f66", "\u6ef4\u6ef4", "\u94c1\u8def", "\u673a\u7968", "\u8f66\u7968"})),
                            new KeyValuePair<>("\u5c45\u4f4f", ArrayToListConverter.convert(new String[] {"\u5c45\u4f4f", "\u4f4f\u623f", "\u623f\u79df", "\u623f\u8d37", "\u7269\u4e1a", "\u6c34\u8d39", "\u7535\u8d39", "\u71c3\u6c14"})),
                            new KeyValuePair<>("\u8d2d\u7269", ArrayToListConverter.convert(new String[] {"\u8d2d\u7269", "\u7f51\u8d2d", "\u7f8e\u56e2\u4f18\u9009"})),
                            new KeyValuePair<>("\u65e5\u7528", ArrayToListConverter.convert(new String[] {"\u65e5\u7528", "\u65e5\u7528\u54c1", "\u751f\u6d3b\u7528\u54c1"})),
                            new KeyValuePair<>("\u5a31\u4e50", ArrayToListConverter.convert(new String[] {"\u5a31\u4e50", "\u7535\u5f71", "\u5f71\u9662", "\u6e38\u620f", "\u6f14\u51fa", "KTV"})),
                            new KeyValuePair<>("\u901a\u8baf", ArrayToListConverter.convert(new String[] {"\u901a\u8baf", "\u901a\u4fe1", "\u8bdd\u8d39", "\u5bbd\u5e26", "\u6d41\u91cf", "\u624b\u673a\u5145\u503c"})),
                            new KeyValuePair<>("\u670d\u9970", ArrayToListConverter.convert(new String[] {"\u670d\u9970", "\u670d\u88c5", "\u8863\u670d", "\u978b\u5e3d"})),
                            new KeyValuePair<>("\u533b\u7597", ArrayToListConverter.convert(new String[] {"\u533b\u7597", "\u533b\u7597\u5065\u5eb7", "\u533b\u836f", "\u533b\u9662", "\u836f\u5e97", "\u6302\u53f7"})),
                            new KeyValuePair<>("\u5b66\u4e60", ArrayToListConverter.convert(new String[] {"\u5b66\u4e60", "\u6559\u80b2", "\u57f9\u8bad", "\u5b66\u8d39"})),
                            new KeyValuePair<>("\u793e\u4ea4", ListFactory.single("\u793e\u4ea4")),
                            new KeyValuePair<>("\u65c5\u884c", ArrayToListConverter.convert(new String[] {"\u65c5\u884c", "\u65c5\u6e38", "\u666f\u533a"})),
                            new KeyValuePair<>("\u6570\u7801", ArrayToListConverter.convert(new String[] {"\u6570\u7801", "\u7535\u8111", "\u76f8\u673a"})),
                            new KeyValuePair<>("\u5ba0\u7269", ArrayToListConverter.convert(new String[] {"\u5ba0\u7269", "\u5ba0\u7269\u7528\u54c1"})),
                            new KeyValuePair<>("\u5b69\u5b50", ArrayToListConverter.convert(new String[] {"\u5b69\u5b50", "\u5b50\u5973", "\u80b2\u513f"})),
                            new KeyValuePair<>("\u957f\u8f88", ArrayToListConverter.convert(new String[] {"\u957f\u8f88", "\u7236\u6bcd", "\u517b\u8001"})),
                            new KeyValuePair<>("\u793c\u7269", ArrayToListConverter.convert(new String[] {"\u793c\u7269", "\u793c\u54c1"})),
                            new KeyValuePair<>("\u7ef4\u4fee", ArrayToListConverter.convert(new String[] {"\u7ef4\u4fee", "\u4fdd\u517b"})),
                            new KeyValuePair<>("\u6350\u8d60", ListFactory.of(new String[] {"\u6350\u8d60", "\u6148\u5584"})),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5176\u4ed6"),
                            RuleBuilder.build(ListFactory.of(new String[] {"\u852c\u83dc", "\u4e70\u83dc"}), "\u852c\u83dc"),
                            RuleBuilder.build(ListFactory.single("\u6c34\u679c"), "\u6c34\u679c"),
                            RuleBuilder.build(ListFactory.single("\u96f6\u98df"), "\u96f6\u98df"),
                            RuleBuilder.build(ListFactory.of(new String[] {"\u8fd0\u52a8", "\u5065\u8eab"}), "\u8fd0\u52a8"),
                            RuleBuilder.build(ListFactory.of(new String[] {"\u7f8e\u5bb9", "\u7f8e\u5986", "\u7f8e\u53d1", "\u7406\u53d1"}), "\u7f8e\u5bb9"),
                            RuleBuilder.build(ListFactory.of(new String[] {"\u5c45\u5bb6", "\u5bb6\u5c45", "\u5bb6\u5177", "\u5bb6\u88c5"}), "\u5c45\u5bb6"),
                            RuleBuilder.build(ListFactory.of(new String[] {"\u70df\u9152", "\u9999\u70df", "\u767d\u9152", "\u5564\u9152", "\u7ea2\u9152"}), "\u70df\u9152"),
                            RuleBuilder.build(ListFactory.of(new String[] {"\u6c7d\u8f66", "\u517b\u8f66", "\u52a0\u6cb9", "\u505c\u8f66\u8d39", "\u6d17\u8f66"}), "\u6c7d\u8f66"),
                            RuleBuilder.build(ListFactory.of(new String[] {"\u4e66\u7c4d", "\u56fe\u4e66", "\u4e70\u4e66", "\u4e66\u5e97"}), "\u4e66\u7c4d"),
                            RuleBuilder.build(ListFactory.of(new String[] {"\u793c\u91d1", "\u968f\u793c", "\u4efd\u5b50\u94b1", "\u7ea2\u5305"}), "\u793c\u91d1"),
                            RuleBuilder.build(ListFactory.of(new String[] {"\u529e\u516c", "\u6253\u5370", "\u590d\u5370"}), "\u529e\u516c"),
                            RuleBuilder.build(ListFactory.of(new String[] {"\u5feb\u9012", "\u5bc4\u4ef6", "\u90ae\u8d39"}), "\u5feb\u9012")
                    ), "expense"),
                    RuleBuilder.build(ImmutableMaps.of(
                            RuleBuilder.build(ListFactory.of(new String[] {"\u5de5\u4f5c\u6536\u5165", "\u5de5\u8d44", "\u85aa\u8d44", "\u85aa\u6c34", "\u5956\u91d1"}), "\u5de5\u8d44"),
                            RuleBuilder.build(ListFactory.of(new String[] {"\u517c\u804c\u6536\u5165", "\u517c\u804c", "\u526f\u4e1a", "\u52b3\u52a1", "\u9879\u76ee\u6b3e"}), "\u517c\u804c"),
                            RuleBuilder.build(ListFactory.of(new String[] {"\u6295\u8d44\u7406\u8d22", "\u6295\u8d44\u6536\u76ca", "\u7406\u8d22", "\u5229\u606f", "\u5206\u7ea2"}), "\u7406\u8d22"),
                            RuleBuilder.build(ListFactory.of(new String[] {"\u793c\u91d1\u7ea2\u5305", "\u7ea2\u5305", "\u793c\u91d1"}), "\u793c\u91d1"),
                            RuleBuilder.build(ListFactory.of(new String[] {"\u9000\u6b3e\u8fd4\u73b0", "\u8fd4\u6b3e", "\u8fd4\u73b0"}), "\u8fd4\u6b3e"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5176\u4ed6")
                    ), "income")
            );

    /**
     * Same kind-keyed shape as weakCategoryKeywords: 32 expense entries and 6 income entries, all
     * built with RuleBuilder.build. Only five expense entries and one income entry supply
     * keywords. The rest carry EmptyList, so every category stays listed while most add nothing
     * here.
     */
    public static final Object strongCategoryKeywords =
            ImmutableMaps.of(
                    RuleBuilder.build(ImmutableMaps.of(
                            RuleBuilder.build(ListFactory.of(new String[] {"\u5403\u559d", "\u996e\u98df", "\u7f8e\u56e2"}), "\u9910\u996e"),
                            RuleBuilder.build(ListFactory.of(new String[] {"\u51fa\u884c", "\u822a\u7a7a"}), "\u4ea4\u901a"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5c45\u4f4f"),
                            RuleBuilder.build(ListFactory.single("\u5546\u57ce"), "\u8d2d\u7269"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u65e5\u7528"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5a31\u4e50"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u901a\u8baf"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u670d\u9970"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u533b\u7597"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5b66\u4e60"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u793e\u4ea4"),
                            RuleBuilder.build(ListFactory.of(new String[] {"\u9152\u5e97", "\u4f4f\u5bbf"}), "\u65c5\u884c"),
                            RuleBuilder.build(ListFactory.single("\u624b\u673a"), "\u6570\u7801"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5ba0\u7269"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5b69\u5b50"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u957f\u8f88"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u793c\u7269"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u7ef4\u4fee"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u6350\u8d60"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5176\u4ed6"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u852c\u83dc"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u6c34\u679c"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u96f6\u98df"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u8fd0\u52a8"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u7f8e\u5bb9"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5c45\u5bb6"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u70df\u9152"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u6c7d\u8f66"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u4e66\u7c4d"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u793c\u91d1"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u529e\u516c"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5feb\u9012")
                    ), "expense"),
                    RuleBuilder.build(ImmutableMaps.of(
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5de5\u8d44"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u517c\u804c"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u7406\u8d22"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u793c\u91d1"),
                            RuleBuilder.build(ListFactory.single("\u9000\u6b3e"), "\u8fd4\u6b3e"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5176\u4ed6")
                    ), "income")
            );

    public static final Object categoryExclusionKeywords =
            ImmutableMaps.of(
                    RuleBuilder.build(ImmutableMaps.of(
                            RuleBuilder.build(ListFactory.of(new String[] {"\u7f8e\u56e2\u4f18\u9009", "\u7f8e\u56e2\u6253\u8f66", "\u7f8e\u56e2\u9152\u5e97"}), "\u9910\u996e"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u4ea4\u901a"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5c45\u4f4f"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u8d2d\u7269"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u65e5\u7528"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5a31\u4e50"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u901a\u8baf"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u670d\u9970"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u533b\u7597"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5b66\u4e60"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u793e\u4ea4"),
                            RuleBuilder.build(ListFactory.single("\u672c\u5730\u4f4f\u5bbf"), "\u65c5\u884c"),
                            RuleBuilder.build(ListFactory.of(new String[] {"\u624b\u673a\u5145\u503c", "\u624b\u673a\u8bdd\u8d39"}), "\u6570\u7801"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5ba0\u7269"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5b69\u5b50"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u957f\u8f88"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u793c\u7269"),
                            RuleBuilder.build(ListFactory.of(new String[] {"\u6c7d\u8f66\u7ef4\u4fee", "\u6c7d\u8f66\u4fdd\u517b"}), "\u7ef4\u4fee"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u6350\u8d60"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5176\u4ed6"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u852c\u83dc"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u6c34\u679c"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u96f6\u98df"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u8fd0\u52a8"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u7f8e\u5bb9"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5c45\u5bb6"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u70df\u9152"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u6c7d\u8f66"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u4e66\u7c4d"),
                            RuleBuilder.build(ListFactory.single("\u7ea2\u5305\u62b5\u6263"), "\u793c\u91d1"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u529e\u516c"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5feb\u9012")
                    ), "expense"),
                    RuleBuilder.build(ImmutableMaps.of(
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5de5\u8d44"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u517c\u804c"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u7406\u8d22"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u793c\u91d1"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u8fd4\u6b3e"),
                            RuleBuilder.build(EmptyList.INSTANCE, "\u5176\u4ed6")
                    ), "income")
            );

    /**
     * Six failure words. None of them contains any entry of paidStatuses. 未支付 differs from 已支付 in
     * its first character only, so a contains-check for 已支付 does not fire on it. 支付失败 and 付款失败
     * share their first two characters with 支付成功 and 付款成功, so a check on those two characters
     * alone cannot tell failure from success.
     */
    public static final List<String> failedStatuses = ListFactory.of(new String[] {"交易失败", "支付失败", "付款失败", "未支付", "已关闭", "已取消"});
    /**
     * Four in-progress words. 等待到账 ends in 到账, like 收款到账 and 退款到账 in the received and refund
     * lists. It contains neither of those full strings, so checks using whole entries keep the
     * three lists apart.
     */
    public static final List<String> processingStatuses = ListFactory.of(new String[] {"处理中", "待处理", "等待到账", "受理中"});
    /**
     * Four transfer words. 转账成功 and 转账给 both contain 转账, which kindAliases maps to transfer on its
     * own. 转入 also begins the header alias 转入账户 that columnHeaderAliases gives to transferAccount,
     * so a contains-check on a header row with this list would fire on that column name.
     */
    public static final List<String> transferStatuses = ListFactory.of(new String[] {"转账成功", "转账给", "转入", "转出"});
    /**
     * Three refund words, each beginning with 退款. That prefix also begins 退款金额 in
     * paidAmountHeaders. None of the three contains that header, so a whole-entry check does not
     * confuse the two lists.
     */
    public static final List<String> refundStatuses = ListFactory.of(new String[] {"退款成功", "已退款", "退款到账"});
    /**
     * Seven received words. 收入 is also a kindAliases key for income. 收款成功 and 收款到账 begin with 收款,
     * another income key there. Because every entry here is longer than 收款 alone, the labels 收款方
     * and 收款人 in counterpartyHeaders do not contain any of them. 已到账 and 到账成功 overlap only in 到账,
     * which on its own is not listed.
     */
    public static final List<String> receivedStatuses = ListFactory.of(new String[] {"收款成功", "已收款", "收款到账", "收入", "已到账", "到账成功", "收到一笔"});
    /**
     * Seven paid words. 消费, 扣款 and 支出 are also kindAliases keys for expense. 付款给 is also a
     * counterpartyHeaders label, so a line holding it matches this list and that one at once.
     * Which of the two readings applies depends on which list is checked for that line.
     */
    public static final List<String> paidStatuses = ListFactory.of(new String[] {"付款成功", "支付成功", "已支付", "消费", "扣款", "支出", "付款给"});
    /**
     * Fourteen labels for figures near an amount that are not the amount itself. 余额 begins the
     * kindAliases keys 余额校准 and 余额调整, so a contains-check against this list also fires on
     * adjustment words. 红包抵扣 contains 红包, which categoryAliases maps to 礼金 under both kinds.
     */
    public static final List<String> excludedAmountLabels = ListFactory.of(new String[] {"余额", "优惠", "原价", "折扣", "积分", "剩余", "可用额度", "信用额度", "订单号", "手续费", "运费", "税费", "立减", "红包抵扣"});
    /**
     * Seven labels. 交易金额 is also an amount column alias in the static block. 实付金额 begins with 实付
     * from totalLabels, so a contains-check for either list matches that label. Whichever
     * list is tested first decides how it is treated.
     */
    public static final List<String> paidAmountHeaders = ListFactory.of(new String[] {"实付金额", "支付金额", "付款金额", "收款金额", "退款金额", "交易金额", "到账金额"});
    /**
     * Four two-character total labels. None of them lies inside any entry of excludedAmountLabels,
     * so a label hit here is not also caught by that list.
     */
    public static final List<String> totalLabels = ListFactory.of(new String[] {"实付", "实收", "合计", "应付"});
    /**
     * Six counterparty labels. 商户全称 comes before 商户, which is its prefix and also the prefix of
     * 商户单号 in detailFieldLabels. A contains-check with 商户 alone would therefore match that
     * order-number label as well. A scan in list order that stops at the first hit meets the
     * longer 商户全称 first.
     */
    public static final List<String> counterpartyHeaders = ListFactory.of(new String[] {"商户全称", "收款方", "商户", "交易对象", "付款给", "收款人"});
    /**
     * Fifteen labels. 交易时间 and 商品说明 are also column aliases in the static block, for the
     * occurred-at and note fields. 订单号 is shared with excludedAmountLabels.
     */
    public static final List<String> detailFieldLabels = ListFactory.of(new String[] {"当前状态", "支付状态", "交易状态", "支付时间", "交易时间", "商品", "商品说明", "收单机构", "支付方式", "付款方式", "交易单号", "订单号", "商户单号", "服务详情", "交易服务"});

    /**
     * Four method codes, each with a keyword list, built with the code as the second argument like
     * the category rules. 零钱 is a prefix of 零钱通 and both lead to the same code, so whichever one a
     * scan finds first, the result is the same. The first two codes also appear in
     * paymentPlatformKeywords; bank and cash appear only here.
     */
    public static final Object paymentMethodKeywords = ImmutableMaps.of(
            RuleBuilder.build(ListFactory.of(new String[] {"零钱", "零钱通"}), "wechat"),
            RuleBuilder.build(ListFactory.of(new String[] {"余额宝", "花呗"}), "alipay"),
            RuleBuilder.build(ListFactory.of(new String[] {"银行卡", "储蓄卡", "信用卡"}), "bank"),
            RuleBuilder.build(ListFactory.single("现金"), "cash")
    );

    /**
     * Two platform codes, the same strings as the first two codes of paymentMethodKeywords. The
     * first code has two keywords, the shorter a prefix of the longer, so either match gives that
     * code; the second has one keyword.
     */
    public static final Object paymentPlatformKeywords = ImmutableMaps.of(
            RuleBuilder.build(ListFactory.of(new String[] {"微信", "微信支付"}), "wechat"),
            RuleBuilder.build(ListFactory.single("支付宝"), "alipay")
    );
}
