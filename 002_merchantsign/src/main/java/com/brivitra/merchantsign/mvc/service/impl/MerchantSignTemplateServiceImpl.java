/*
 * Imports a merchant sign-up form from an uploaded XML file into the remote form, field and
 * front-page services and the local channel-mapping tables. It also rebuilds that form as a page,
 * group and field tree for one payment channel, caching the tree in Redis. importXML calls
 * parseForm first, which creates or updates the form template and its channel row and decides
 * isNew. It then calls parseColumns for fields, items, rules and per-field config, parsePages for
 * APP and optionally WEB pages, then the mapping parsers, and finally evicts the SIGN_FORM_ cache
 * keys that getTemplate fills. transitionRegion translates region values through the stored item
 * mappings, and setValue/getValue copy XML text onto command and DTO fields whose declared names
 * match.
 */
package com.brivitra.merchantsign.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.mvc.service.command.CreateFormTemplateCommand;
import com.brivitra.formservice.mvc.service.command.CreateFrontFieldCommand;
import com.brivitra.formservice.mvc.service.command.CreateFrontGroupCommand;
import com.brivitra.formservice.mvc.service.command.CreateFrontPageCommand;
import com.brivitra.formservice.mvc.service.command.EntryFieldValidRuleCommand;
import com.brivitra.formservice.mvc.service.command.EntryFormFieldItemCommand;
import com.brivitra.formservice.mvc.service.command.QueryFieldCommand;
import com.brivitra.formservice.mvc.service.command.QueryFieldItemCommand;
import com.brivitra.formservice.mvc.service.command.TemplateAddFieldCommand;
import com.brivitra.formservice.mvc.service.command.UpdateFieldCommand;
import com.brivitra.formservice.mvc.service.condition.GetPagesCondition;
import com.brivitra.formservice.mvc.service.dto.FieldValidRuleDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldItemDTO;
import com.brivitra.formservice.mvc.service.dto.FormTemplateDTO;
import com.brivitra.formservice.mvc.service.dto.FrontFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FrontGroupDTO;
import com.brivitra.formservice.mvc.service.dto.FrontPageDTO;
import com.brivitra.formservice.mvc.service.dto.FrontPagesDTO;
import com.brivitra.formservice.mvc.service.dto.GroupDTO;
import com.brivitra.formservice.mvc.service.dto.PageDTO;
import com.brivitra.merchantsign.api.enums.ComponentTypeEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.enums.TemplateIdEnum;
import com.brivitra.merchantsign.api.mvc.service.MerchantSignTemplateService;
import com.brivitra.merchantsign.api.mvc.service.condition.GetTemplateCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.TransitionRegionCondition;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignFieldDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignFieldItemDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignFieldMetaDataDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignFieldValidRuleDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignGroupDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignPageDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignTemplateDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.TransitionRegionDTO;
import com.brivitra.merchantsign.base.exception.FormXMLTemplateErrorException;
import com.brivitra.merchantsign.base.feignclient.FormFieldServiceInterface;
import com.brivitra.merchantsign.base.feignclient.FormTemplateServiceInterface;
import com.brivitra.merchantsign.base.feignclient.FrontDataServiceInterface;
import com.brivitra.merchantsign.mvc.dal.mapper.MsSignFieldConfigDalMapper;
import com.brivitra.merchantsign.mvc.dal.mapper.MsSignFieldItemConfigDalMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsChannelTemplateMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsSignFieldItemConfigMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelTemplate;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelTemplateExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldConfig;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldConfigExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldItemConfig;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldItemConfigExample;
import com.brivitra.merchantsign.mvc.service.MsChannelTemplateService;
import com.brivitra.merchantsign.api.enums.TemplateTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.util.ParentChildUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.xml.sax.SAXException;

/**
 * 功能描述:查询模板信息实现
 *
 */
@RestController
public class MerchantSignTemplateServiceImpl implements MerchantSignTemplateService {

    private static final Logger log = LoggerFactory.getLogger(MerchantSignTemplateServiceImpl.class);

    @Autowired
    private MsChannelTemplateService channelTemplateService;
    @Autowired
    private FormFieldServiceInterface formFieldServiceInterface;
    @Autowired
    private FormTemplateServiceInterface formTemplateServiceInterface;
    @Autowired
    private FrontDataServiceInterface frontDataServiceInterface;
    /**
     * Holds the same mapper type as msSignFieldConfigDalMapper below; this name is used for the
     * selects, inserts and primary-key updates of per-field config rows (canModify,
     * checkIsBanModifyAfterSuccess, parseColumnMapping).
     */
    @Autowired
    private MsSignFieldConfigDalMapper msSignFieldConfigMapper;
    /**
     * Used by parseItemMappings to delete a channel template's item-mapping rows and to
     * bulk-insert the new ones.
     */
    @Autowired
    private MsSignFieldItemConfigDalMapper msSIgnFieldItemConfigDalMapper;
    /**
     * Used by transition to find item-mapping rows by channel template id and mapped item code.
     */
    @Autowired
    private AutoMsSignFieldItemConfigMapper signFieldItemConfigMapper;

    /**
     * Channel template rows link a pay channel id to a form template id; parseForm inserts one
     * when a channel has none, and transitionRegion reads the first row for a channel.
     */
    @Autowired
    private AutoMsChannelTemplateMapper autoMsChannelTemplateMapper;
    /**
     * Used only by parseColumns to delete all field config rows of a template before they are
     * re-inserted.
     */
    @Autowired
    private MsSignFieldConfigDalMapper msSignFieldConfigDalMapper;

    /**
     * Stores whole MchSignTemplateDTO trees under SIGN_FORM_<templateId> or
     * SIGN_FORM_<templateType>_<templateId>; getTemplate writes them and importXML deletes them,
     * so the two methods must keep building keys the same way.
     */
    @Autowired
    @Qualifier("redisTemplate")
    private RedisTemplate jsonRedisTemplate;
    /**
     * 描述: 以模板XML方式上传表单模板接口
     *
     */
    @Transactional
    @Override
    public Boolean importXML(@RequestBody MultipartFile file) {
        SAXReader saxReader = new SAXReader();
        try {
            //禁止解析外部实体
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // With the general-entity feature above, external parameter entities are also switched
            // off, so entity declarations in the upload cannot pull in outside content.
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Keeps the reader from loading an external DTD named in a DOCTYPE, so parsing never
            // reaches for a file or URL outside the upload.
            saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Parses the whole upload into a dom4j tree; malformed XML raises DocumentException,
            // which the catch below turns into BaseException code 00000001.
            Document document = saxReader.read(file.getInputStream());
            Element form = document.getRootElement();
            // columns and pages are required children; webPages, columnMapping and itemMapping are
            // optional, and element() returns null for any that is absent.
            Element columns = form.element("columns");
            Element pages = form.element("pages");
            Element webPages = form.element("webPages");
            Element columnMappings = form.element("columnMapping");
            Element itemMappings = form.element("itemMapping");

            // This check runs before any remote call or insert, so a file missing columns or pages
            // leaves nothing behind.
            if (form == null || columns == null || pages == null) {
                throw new FormXMLTemplateErrorException();
            }

            // The returned map carries templateId (Long), channelTemplateId (Long) and isNew
            // (Boolean); the casts below depend on those exact keys and types.
            Map<String,Object> formInfoMap = parseForm(form);
            Long formTemplateId = (Long) formInfoMap.get("templateId");
            Long channelTemplateId = (Long) formInfoMap.get("channelTemplateId");
            // isNew is false when the pay channel already had a template; in that case items,
            // rules, field configs and pages are cleared and rebuilt from this file.
            boolean isNew = (Boolean) formInfoMap.get("isNew") ;
            // Columns must be stored before pages, because parsePageFields resolves every page
            // field by customCode against the fields already saved for this template and throws on
            // an unknown code.
            parseColumns(columns,formTemplateId,channelTemplateId,isNew);
            //个性化模板添加移动端页面信息
            if(!isNew){
                // Removes the old pages so the page tree is recreated from the XML instead of
                // being appended to the previous one.
                frontDataServiceInterface.deletePageInfo(formTemplateId);
            }
            // APP pages are always imported; the pageType passed here is what getPages later
            // filters on.
            parsePages(pages,formTemplateId,TemplateTypeEnum.APP);
            // WEB pages are optional; when webPages is absent, the template simply has no
            // WEB-typed pages.
            if (webPages != null){
                parsePages(webPages,formTemplateId,TemplateTypeEnum.WEB);
            }
            //配置自动化入驻模板才会执行的字段映射和选项映射
            FormTemplateDTO formTemplateDTOByQuery = formTemplateServiceInterface.get(TemplateIdEnum.AUTO_SIGN_TEMPLATE.getId());
            // Mappings are parsed only when the auto sign template exists, because
            // parseColumnMapping resolves mappingCode inside that template.
            if (formTemplateDTOByQuery != null) {
                if (columnMappings != null) {
                    parseColumnMappings(columnMappings, formTemplateId,channelTemplateId,isNew);
                }
                if (itemMappings != null) {
                    // Item mappings are replaced as a whole per channel template; see
                    // parseItemMappings.
                    parseItemMappings(itemMappings,channelTemplateId,isNew);
                }
            }
            //清除该模板的缓存
            jsonRedisTemplate.delete("SIGN_FORM_" + formTemplateId);
            // Besides the untyped key, one key per TemplateTypeEnum value is deleted. For template
            // 12 that is SIGN_FORM_12 plus SIGN_FORM_<type>_12 for every type, so the next
            // getTemplate call rebuilds from the services.
            for (TemplateTypeEnum templateTypeEnum : TemplateTypeEnum.values()) {
                jsonRedisTemplate.delete("SIGN_FORM_" + templateTypeEnum.type + "_" + formTemplateId);
            }
        } catch (DocumentException | IOException | SAXException e) {
            // Only XML parsing and stream-reading failures are caught here; exceptions thrown by
            // the parse helpers leave the method unchanged.
            log.error("解析进件模板XML错误，需要检查模板",e);
            throw new BaseException("00000001", e.getMessage());
        }
        // TRUE is returned only after every step finished; every failure surfaces as an exception
        // instead of FALSE.
        return Boolean.TRUE;
    }

    /**
     * 描述: 根据支付通道查询模板信息
     *
     */
    @Override
    public MchSignTemplateDTO getTemplate(@RequestBody GetTemplateCondition condition) {
        // templateType may be null; null means an untyped request, which handleField treats like
        // APP and which uses the untyped cache key.
        Integer payChannelId = condition.getPayChannelId();
        Byte templateType = condition.getTemplateType();
        // PayChannelEnum.of gives null for an unknown id, and that is rejected with
        // IllegalArgumentException before any lookup.
        PayChannelEnum payChannel = PayChannelEnum.of(payChannelId);
        MchSignTemplateDTO mchSignTemplateDTO = new MchSignTemplateDTO();
        if (payChannel == null) {
            throw new IllegalArgumentException("payChannel is null");
        }
        //获取通道关联的模板
        AutoMsChannelTemplate channelTemplate = channelTemplateService.getByPayChannel(PayChannelEnum.of(payChannelId));
        if (channelTemplate == null) {
            log.info("支付通道{}未配置进件模板",payChannel.name);
            return mchSignTemplateDTO;
        }
        // The cache key below is built from the form template id, not the pay channel id, so
        // channels sharing a template share cached trees. With type 2 and template 12 the key is
        // SIGN_FORM_2_12.
        Long templateId = channelTemplate.getFormTemplateId();
        //查询缓存
        String cacheKey = templateType == null ? "SIGN_FORM_" + templateId :
                "SIGN_FORM_" + templateType + "_" + templateId;
        // A cached tree is returned as stored, so changes made directly in the remote services
        // stay invisible until importXML evicts the key.
        if (jsonRedisTemplate.hasKey(cacheKey)){
            return (MchSignTemplateDTO) jsonRedisTemplate.boundValueOps(cacheKey).get();
        }
        mchSignTemplateDTO.setId(templateId);
        GetPagesCondition pagesCondition = new GetPagesCondition();
        pagesCondition.setTemplateId(templateId);
        pagesCondition.setTemplateType(templateType);
        // Pages are fetched with the template type in the condition, so APP and WEB requests get
        // their own page sets.
        FrontPagesDTO frontPagesDTO = frontDataServiceInterface.getPages(pagesCondition);

        List<MchSignPageDTO> pages = new ArrayList<>();

        List<PageDTO> pageDTOS = frontPagesDTO.getPages();
        // A template without pages yields a DTO holding only the id; this result is not cached, so
        // later calls query the service again.
        if (pageDTOS == null || pageDTOS.size() == 0) {
            return mchSignTemplateDTO;
        }

        // Pages keep the order the service returned them in; groups and fields inside each page
        // are re-sorted by their sort values below.
        pageDTOS.stream().forEach(pageDTO -> {
            MchSignPageDTO mchSignPageDTO = new MchSignPageDTO();
            mchSignPageDTO.setId(pageDTO.getId());
            mchSignPageDTO.setCode(pageDTO.getCode());
            mchSignPageDTO.setDisplayName(pageDTO.getName());

            //若分组不为空,处理分组信息
            if (pageDTO.getGroups() != null && pageDTO.getGroups().size() != 0) {
                // Groups are converted recursively, each level sorted by sort.
                List<MchSignGroupDTO> mchSignGroupDTOS = transitionGroups(pageDTO.getGroups(),payChannelId,templateType);
                mchSignPageDTO.setGroups(mchSignGroupDTOS);
            }
            //处理字段信息
            if (pageDTO.getFields() != null && pageDTO.getFields().size() != 0) {
                // Fields placed directly on the page go through the same conversion as group
                // fields, including merging of combined fields.
                List<MchSignFieldDTO> mchSignFieldDTOS = transitionFields(pageDTO.getFields(),payChannelId,templateType);
                log.info("mchDTO==========" + mchSignFieldDTOS);
                mchSignPageDTO.setFields(mchSignFieldDTOS);
            }
            pages.add(mchSignPageDTO);

        });
        mchSignTemplateDTO.setPages(pages);
        // The tree is stored under the same key shape that was checked above, and set() is called
        // without a timeout.
        if(templateType == null){
            jsonRedisTemplate.opsForValue().set("SIGN_FORM_" + templateId, mchSignTemplateDTO);
        }else{
            jsonRedisTemplate.opsForValue().set("SIGN_FORM_" + templateType + "_" + templateId, mchSignTemplateDTO);
        }
        return mchSignTemplateDTO;
    }

    /**
     * 描述: 地址转换
     *
     */
    @Override
    public TransitionRegionDTO transitionRegion(@RequestBody TransitionRegionCondition request) {
        // Any region part without a mapping stays null in the result; the input value is not
        // echoed back.
        TransitionRegionDTO transitionRegionDTO = new TransitionRegionDTO();
        AutoMsChannelTemplateExample autoMsChannelTemplateExample = new AutoMsChannelTemplateExample();
        // Only the first channel template row for the pay channel is used; with no row the result
        // is all nulls.
        autoMsChannelTemplateExample.createCriteria().andPayChannelIdEqualTo(request.getPayChannelId());
        List<AutoMsChannelTemplate> autoMsChannelTemplates = autoMsChannelTemplateMapper.selectByExample(autoMsChannelTemplateExample);
        if (autoMsChannelTemplates == null || autoMsChannelTemplates.size() == 0) {
            return transitionRegionDTO;
        }
        AutoMsChannelTemplate autoMsChannelTemplate  = autoMsChannelTemplates.get(0);
        //处理地址
        if (request.getProvince() != null) {
            // Province, city and district are translated independently, each through transition
            // with the same channel template id.
            String province = transition(request.getProvince(), autoMsChannelTemplate.getId());
            if (province != null) {
                transitionRegionDTO.setProvince(province);
            }
        }
        if (request.getCity() != null) {
            String city = transition(request.getCity(), autoMsChannelTemplate.getId());
            if (city != null) {
                transitionRegionDTO.setCity(city);
            }
        }
        if (request.getDis() != null) {
            String dis = transition(request.getDis(), autoMsChannelTemplate.getId());
            if (dis != null) {
                transitionRegionDTO.setDis(dis);
            }
        }
        return transitionRegionDTO;
    }
    /**
     * 描述: 地址替换
     *
     */
    public String transition(String value,Long msChannelTemplateId) {
        // Translation takes two hops. First the value is turned into an item code. Then the
        // mapping row whose mappingItemCode equals that code within this channel template gives
        // the channel's own itemCode, whose item value is returned. Example: value X finds item
        // code A, row (itemCode B, mappingItemCode A) points to B, and B's value is the answer.
        AutoMsSignFieldItemConfigExample autoMsSignFieldItemConfigExample = new AutoMsSignFieldItemConfigExample();
        String code = formFieldServiceInterface.searchItemCodeByValue(value);
        // An unknown value, a missing mapping row or a missing target item all end in null.
        if (code != null) {
            autoMsSignFieldItemConfigExample.createCriteria().andChannelTemplateIdEqualTo(msChannelTemplateId)
                    .andMappingItemCodeEqualTo(code);
            List<AutoMsSignFieldItemConfig> autoMsSignFieldItemConfigs = signFieldItemConfigMapper.selectByExample(autoMsSignFieldItemConfigExample);
            // If several rows match, the first one returned decides the result.
            if (autoMsSignFieldItemConfigs != null && autoMsSignFieldItemConfigs.size() != 0) {
                //获取对应key
                String itemCode = autoMsSignFieldItemConfigs.get(0).getItemCode();
                //获取key对应value
                FormFieldItemDTO formFieldItemCode = formFieldServiceInterface.getFormFieldItemCode(itemCode);
                if (formFieldItemCode != null) {
                    return formFieldItemCode.getValue();
                }
            }
        }
        return null;
    }

    /**
     * 描述: 处理分组并返回
     *
     */
    private List<MchSignGroupDTO> transitionGroups(List<GroupDTO> groups,Integer payChannelId,Byte templateType) {
        // Properties with matching names are copied from the service group, and the display name
        // is taken from the group's name.
        List<MchSignGroupDTO> signGroupDTOS = new ArrayList<>();
        groups.stream().forEach(groupDTO -> {
            MchSignGroupDTO mchSignGroupDTO = new MchSignGroupDTO();
            BeanUtils.copyProperties(groupDTO, mchSignGroupDTO);
            mchSignGroupDTO.setDisplayName(groupDTO.getName());
            //若字段不为空,处理字段信息
            if (groupDTO.getFields() != null && groupDTO.getFields().size() != 0) {
                // Fields inside a group are converted exactly like page fields, so combined fields
                // are merged here too.
                List<MchSignFieldDTO> mchSignFieldDTOS = transitionFields(groupDTO.getFields(),payChannelId,templateType);
                mchSignGroupDTO.setFields(mchSignFieldDTOS);
            }
            //若子分组不为空,递归处理子分组
            if (groupDTO.getGroups() != null && groupDTO.getGroups().size() != 0) {
                // Recursion follows the nesting of the group data, so every sub-level is converted
                // and sorted the same way.
                List<MchSignGroupDTO> mchSignGroupDTOS = transitionGroups(groupDTO.getGroups(),payChannelId,templateType);
                mchSignGroupDTO.setGroups(mchSignGroupDTOS);
            }
            signGroupDTOS.add(mchSignGroupDTO);
        });
        // Siblings are ordered by sort using natural ordering, so a group with a null sort makes
        // the comparator throw a NullPointerException.
        List<MchSignGroupDTO> collect = signGroupDTOS.stream().sorted(Comparator.comparing(MchSignGroupDTO::getSort)).collect(Collectors.toList());
        return collect;
    }

    /**
     * 描述: 处理普通字段和组合字段并返回
     *
     */
    private List<MchSignFieldDTO> transitionFields(List<FrontFieldDTO> fields,Integer payChannelId,Byte templateType) {
        // Plain fields go straight into this list; combined members are set aside and added back
        // later as one merged entry per group number.
        List<MchSignFieldDTO> mchSignFieldDTOS = new ArrayList<>();
        List<FormFieldDTO> mchSignFieldDTOSToComponentGroup = new ArrayList<>();
        List<FormFieldDTO> mchSignFieldDtOSToWebComponentGroup = new ArrayList<>();
        //若页面有此字段则添加
        fields.stream().forEach(field -> {
            // One remote lookup per page field, by the field's UUID code; the result is used
            // without a null check.
            FormFieldDTO formFieldDTO = formFieldServiceInterface.getFormFieldByCode(field.getFieldCode());
            //组合字段分开处理
            if (formFieldDTO.getComponentGroup() != null){
                // componentGroup is checked first, so a field with both group numbers is always
                // merged by componentGroup, even for WEB requests.
                mchSignFieldDTOSToComponentGroup.add(formFieldDTO);
                return;
            }
            //WEB端组合字段分开处理
            if (formFieldDTO.getWebComponentGroup() != null && TemplateTypeEnum.WEB.type.equals(templateType)){
                // webComponentGroup only matters when the request type is WEB; for APP or null
                // requests such a field is rendered as a normal field.
                mchSignFieldDtOSToWebComponentGroup.add(formFieldDTO);
                return;
            }
            MchSignFieldDTO mchSignFieldDTO = handleField(formFieldDTO,payChannelId,templateType);
            mchSignFieldDTOS.add(mchSignFieldDTO);
        });

        // Merged entries are appended after the plain fields; their place in the output comes only
        // from the final sort.
        if (mchSignFieldDTOSToComponentGroup.size() != 0) {
            handleCombineField(mchSignFieldDTOSToComponentGroup, mchSignFieldDTOS, payChannelId, templateType, false);
        }
        if ((mchSignFieldDtOSToWebComponentGroup.size() != 0)){
            handleCombineField(mchSignFieldDtOSToWebComponentGroup,mchSignFieldDTOS,payChannelId,templateType,true);
        }
        List<MchSignFieldDTO> mchSignFieldDTOSList = new ArrayList<>();
        if (mchSignFieldDTOS != null && mchSignFieldDTOS.size() != 0) {
            // The final order comes from sort alone, so a merged entry lands where its first
            // member's sort puts it. A null sort makes the comparator throw.
            mchSignFieldDTOSList = mchSignFieldDTOS.stream().
                    sorted(Comparator.comparing(MchSignFieldMetaDataDTO::getSort)).collect(Collectors.toList());
        }

        return mchSignFieldDTOSList;
    }

    /**
     * 描述: 处理单个字段
     *
     */
    public MchSignFieldDTO handleField(FormFieldDTO formFieldDTO, Integer payChannelId, Byte templateType) {
        MchSignFieldDTO mchSignFieldDTO = new MchSignFieldDTO();
        // After the copy, name is replaced by customCode, so clients see the template's own code
        // as the field name; metadata below repeats it.
        BeanUtils.copyProperties(formFieldDTO, mchSignFieldDTO);
        //使用自定义code,不使用本身code
        mchSignFieldDTO.setName(formFieldDTO.getCustomCode());
        //处理校验规则
        List<MchSignFieldValidRuleDTO> mchSignFieldValidRuleDTOS = handleValids(formFieldDTO.getCode());
        //根据不同的模板类型进行判断
        if (templateType == null || TemplateTypeEnum.APP.type.equals(templateType)){
            //处理compomentType
            if (formFieldDTO.getComponentType() != null) {
                // The stored component code is mapped to ComponentTypeEnum and its type value is
                // sent. Null and APP requests use componentType, other types use webComponentType.
                mchSignFieldDTO.setComponentType(ComponentTypeEnum.of(formFieldDTO.getComponentType()).type);
            }
        }else {
            if (formFieldDTO.getWebComponentType() != null){
                // For non-APP requests only webComponentType sets the component type, and web
                // prefix and suffix are copied only inside this branch.
                mchSignFieldDTO.setComponentType(ComponentTypeEnum.of(formFieldDTO.getWebComponentType()).type);
                //WEB端控件封装前后缀
                mchSignFieldDTO.setSuffix(formFieldDTO.getWebSuffix());
                mchSignFieldDTO.setPrefix(formFieldDTO.getWebPrefix());
                // A member of a web combined group loses its own display name, because the merged
                // entry built in handleCombineField shows combineDisplayName for the whole group.
                if (formFieldDTO.getWebComponentGroup() != null){
                    mchSignFieldDTO.setDisplayName(null);
                }
            }

            // webVisible overrides the copied visible value only when it is not blank; otherwise
            // the APP visibility stays.
            if (StringUtils.isNotBlank(formFieldDTO.getWebVisible())){
                mchSignFieldDTO.setVisible(formFieldDTO.getWebVisible());
            }

        }

        // Rules are looked up by the stored field code before the template-type branch, and both
        // branches use them.
        mchSignFieldDTO.setValidRules(mchSignFieldValidRuleDTOS);
        //处理metadata
        List<String> metadatas = new ArrayList<>();
        // A plain field has a single metadata entry, its customCode; merged entries list every
        // member's customCode instead.
        metadatas.add(mchSignFieldDTO.getName());
        mchSignFieldDTO.setMetadata(metadatas);
        //处理附属属性
        if (formFieldDTO.getFileType() != null){
            //处理上传文件
            mchSignFieldDTO.setUploadUrl("/merchant-sign/upload-file");
        }
        if (formFieldDTO.getAiType() != null) {
            // The upload and AI URLs are fixed relative paths and are set only when the field has
            // a fileType or an aiType.
            mchSignFieldDTO.setAiUrl("/merchant-sign/ai/img/detection");
        }
        //获取所需通道需要的银行卡项,添加补充信息地址
        String fieldName;
        // The bank-card field that gets the bank-name lookup URL depends on the channel. For the
        // FUIOUPAY channel it is FuiouAcntNo, for WEIXIN it is wxBankCardNo, and for every other
        // channel it is AutoBankCardNo.
        if (PayChannelEnum.FUIOUPAY.value.equals(payChannelId)){
            fieldName = "FuiouAcntNo";
        }else if (PayChannelEnum.WEIXIN.value.equals(payChannelId)){
            fieldName = "wxBankCardNo";
        }else {
            fieldName = "AutoBankCardNo";
        }

        // The comparison calls equals on customCode, so this expects every field to have a
        // customCode, which parseColumn always sets on import.
        if (formFieldDTO.getCustomCode().equals(fieldName)){
            mchSignFieldDTO.setExtraUrl("/merchant-sign/search-bankname");
        }
        //处理可选值
        List<Long> fieldIdList = new ArrayList<>();
        fieldIdList.add(formFieldDTO.getId());
        // A single field uses level 1 and isGroup false, so its items come back as a flat list,
        // deduplicated and sorted by id.
        handleItems(fieldIdList,mchSignFieldDTO,1,false);
        //处理canModify
        canModify(mchSignFieldDTO,formFieldDTO.getCode());
        // canModify is left unset when no field config row exists for the field code.
        return mchSignFieldDTO;
    }

    /**
     * 描述: 处理组合字段
     *
     */
    public void handleCombineField(List<FormFieldDTO> combineFieldDTOS, List<MchSignFieldDTO> pageFields, Integer payChannelId, Byte templateType, boolean isWebGroup) {
        // groupingBy rejects null keys; transitionFields only passes members whose grouping number
        // is non-null, so every member has a key.
        Map<Byte, List<FormFieldDTO>> collect = new HashMap<>();
        if (isWebGroup) {
            collect = combineFieldDTOS.stream().collect(Collectors.groupingBy(FormFieldDTO::getWebComponentGroup));
        } else {
            collect = combineFieldDTOS.stream().collect(Collectors.groupingBy(FormFieldDTO::getComponentGroup));
        }
        // HashMap iteration order is not fixed, but the caller sorts all fields by sort
        // afterwards, so output order does not depend on it.
        for (Byte key:collect.keySet()) {
            List<FormFieldDTO> formFieldDTOS = collect.get(key);
            MchSignFieldDTO mchSignFieldDTO = new MchSignFieldDTO();
            StringBuilder newFieldCode = new StringBuilder();
            StringBuilder newName = new StringBuilder();
            List<String> mchSignFieldMetaDataDTOS = new ArrayList<>();
            List<Long> filedIdList = new ArrayList<>();
            List<MchSignFieldDTO> mchSignFieldDTOS = new ArrayList<>();
            if (isWebGroup){
                // Web members are sorted by webComponentOrder, and each is also rendered in full
                // by handleField so it can appear as a child field of the merged entry.
                formFieldDTOS.stream().sorted((o1, o2) -> o1.getWebComponentOrder().byteValue() -o2.getWebComponentOrder().byteValue()).forEach(formFieldDTO1 -> {
                    filedIdList.add(formFieldDTO1.getId());
                    newFieldCode.append(formFieldDTO1.getCode());
                    newName.append(formFieldDTO1.getName());
                    mchSignFieldMetaDataDTOS.add(formFieldDTO1.getCustomCode());
                    MchSignFieldDTO fieldDTO = handleField(formFieldDTO1, payChannelId, templateType);
                    mchSignFieldDTOS.add(fieldDTO);
                });
            }else {
                // APP members are sorted by componentOrder and are not rendered one by one; their
                // items are merged into one tree below. Members with codes a, b and names
                // Province, City give code ab and name ProvinceCity.
                formFieldDTOS.stream().sorted((o1, o2) -> o1.getComponentOrder() - o2.getComponentOrder()).forEach(formFieldDTO1 -> {
                    filedIdList.add(formFieldDTO1.getId());
                    newFieldCode.append(formFieldDTO1.getCode());
                    newName.append(formFieldDTO1.getName());
                    mchSignFieldMetaDataDTOS.add(formFieldDTO1.getCustomCode());
                });
            }
            // get(0) reads the grouped list in its original order, not the sorted order, so the
            // first member as listed on the page supplies canModify, default, sort, display name,
            // component type and rules.
            FormFieldDTO formFieldDTO = formFieldDTOS.get(0);
            //处理是否可编辑字段
            canModify(mchSignFieldDTO,formFieldDTO.getCode());
            //处理默认值
            if (formFieldDTO != null && formFieldDTO.getDefaultValue() != null){
                // The default becomes a placeholder made from the merged name, followed by the
                // first member's default after || when that is not blank. Name ProvinceCity with
                // default X gives ${ProvinceCity}||X; with an empty default it gives
                // ${ProvinceCity}, and a null default sets none.
                String defaultValue = "${" + newName + "}";
                if (StringUtils.isNotBlank(formFieldDTO.getDefaultValue())){
                    defaultValue  = defaultValue + "||" + formFieldDTO.getDefaultValue();
                }
                mchSignFieldDTO.setDefaultValue(defaultValue);
            }

            mchSignFieldDTO.setName(newName.toString());
            mchSignFieldDTO.setCode(newFieldCode.toString());
            // The merged entry takes the first member's sort, which places it among the plain
            // fields in the final sort.
            mchSignFieldDTO.setSort(formFieldDTO.getSort());
            //处理不同模板类型的情况
            if (isWebGroup){
                mchSignFieldDTO.setDisplayName(formFieldDTO.getCombineDisplayName());
                // Web groups become a COMBINEITEM whose children are the fully rendered members.
                mchSignFieldDTO.setComponentType(ComponentTypeEnum.COMBINEITEM.type);
                mchSignFieldDTO.setFields(mchSignFieldDTOS);
            }else {
                mchSignFieldDTO.setDisplayName(formFieldDTO.getDisplayName());
                // APP groups keep the first member's component type and merge all members' items
                // into one parent-child tree.
                mchSignFieldDTO.setComponentType(ComponentTypeEnum.of(formFieldDTO.getComponentType()).type);
                mchSignFieldDTO.setMetadata(mchSignFieldMetaDataDTOS);
                // level is the member count, so a three-member group asks ParentChildUtils for
                // three levels of nesting.
                handleItems(filedIdList,mchSignFieldDTO,formFieldDTOS.size(),true);
            }
            //处理校验规则
            List<MchSignFieldValidRuleDTO> mchSignFieldValidRuleDTOS = handleValids(formFieldDTO.getCode());
            // Validation rules come only from the first member's field code.
            mchSignFieldDTO.setValidRules(mchSignFieldValidRuleDTOS);
            pageFields.add(mchSignFieldDTO);
        }

    }

    /**
     * 描述: 处理字段校验规则
     *
     */
    public List<MchSignFieldValidRuleDTO> handleValids(String code) {
        //校验规则转换
        List<FieldValidRuleDTO> fieldValidRuleDTOS = formFieldServiceInterface.findFormFieldValidRule(code);
        // Each rule is copied by matching property names; the list keeps the order the service
        // returned, and no rules gives an empty list.
        List<MchSignFieldValidRuleDTO> mchSignFieldValidRuleDTOS = fieldValidRuleDTOS.stream().map(fieldValidRuleDTO -> {
            MchSignFieldValidRuleDTO mchSignFieldValidRuleDTO = new MchSignFieldValidRuleDTO();
            BeanUtils.copyProperties(fieldValidRuleDTO, mchSignFieldValidRuleDTO);
            return mchSignFieldValidRuleDTO;
        }).collect(Collectors.toList());
        return mchSignFieldValidRuleDTOS;
    }

    /**
     * 描述: 处理可选值
     *
     */
    public void handleItems(List<Long> fieldIdList, MchSignFieldDTO mchSignFieldDTO, Integer level, boolean isGroup) {
        QueryFieldItemCommand queryFieldItemCommand = new QueryFieldItemCommand();
        queryFieldItemCommand.setFieldIdList(fieldIdList);
        // Items of all given field ids are fetched in one remote call; for a merged group this
        // mixes the items of every member.
        List<FormFieldItemDTO> formFieldItemDTOS = formFieldServiceInterface.findFormFieldItemList(queryFieldItemCommand);
        // With no items, items stays unset (null) rather than becoming an empty list.
        if (formFieldItemDTOS.size() != 0) {
            //处理可选值
            List<MchSignFieldItemDTO> signFieldItemDTOS = new ArrayList<>();
            formFieldItemDTOS.stream().forEach(formFieldItemDTO -> {
                MchSignFieldItemDTO itemDTO = new MchSignFieldItemDTO();
                BeanUtils.copyProperties(formFieldItemDTO, itemDTO);
                // externalPid replaces pid, so an item linked at import time through pCostomCode
                // to an item of another field nests under that item in the tree.
                if (formFieldItemDTO.getExternalPid() != null) {
                    itemDTO.setPid(formFieldItemDTO.getExternalPid());
                }
                signFieldItemDTOS.add(itemDTO);
            });
            List<MchSignFieldItemDTO> convert;
            if (isGroup) {
                // Grouped fields are turned into a tree by ParentChildUtils using the pid values
                // set above and the member count as level.
                convert = ParentChildUtils.convert(signFieldItemDTOS,level);
            }else {
                // The TreeSet key is displayValue;value, so items sharing both keep only the first
                // one met in the returned order. The survivors are then re-sorted by id. Two items
                // (Yes, 1) with ids 5 and 9, returned in that order, leave only id 5.
                convert = signFieldItemDTOS.stream().collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(o -> o.getDisplayValue() + ";" + o.getValue()))), ArrayList::new));
                convert.sort(Comparator.comparing(MchSignFieldItemDTO::getId));
            }

            mchSignFieldDTO.setItems(convert);
        }
    }


    /**
     * 描述: 处理canModify字段
     *
     */
    public void canModify(MchSignFieldDTO mchSignFieldDTO,String fieldCode) {
        AutoMsSignFieldConfigExample autoMsSignFieldConfigExample = new AutoMsSignFieldConfigExample();
        autoMsSignFieldConfigExample.createCriteria().andFieldCodeEqualTo(fieldCode);
        // Config rows are matched by field code only; field codes are UUIDs made per template on
        // import, so they identify one field.
        List<AutoMsSignFieldConfig> autoMsSignFieldConfigs = msSignFieldConfigMapper.selectByExample(autoMsSignFieldConfigExample);
        if (autoMsSignFieldConfigs != null && autoMsSignFieldConfigs.size() != 0) {
            // canModify is the negation of the ban flag: flag 1 gives false, any other value gives
            // true, and with no row the value stays unset.
            mchSignFieldDTO.setCanModify(!(autoMsSignFieldConfigs.get(0).getIsBanModifyAfterSuccess() == 1));
        }
    }

    /**
     * Builds the form template command from the root element's attributes, then uses payChannelId
     * to update the template already linked to the channel or to create a new template and channel
     * row.
     */
    private Map<String,Object> parseForm(Element form) {
        Map<String,Object> formInfoMap = new HashMap<>();
        List<Attribute> attributes = form.attributes();
        // A root element with no attributes at all is rejected before any remote call.
        if (attributes.size() <= 0) {
            throw new FormXMLTemplateErrorException();
        }
        CreateFormTemplateCommand createFormTemplateCommand = new CreateFormTemplateCommand();
        Attribute payChannelIdAttribute = form.attribute("payChannelId");
        // 解析表单xml中可填充的字段
        Class clazz = createFormTemplateCommand.getClass();
        // Only fields declared on the command class itself are filled, not inherited ones. An
        // attribute whose name equals a field name is converted by getValue and assigned.
        Field[] fields = clazz.getDeclaredFields();

        for (Field field : fields) {
            try{
                Optional<Attribute> attributeOptional =
                        attributes.stream().filter(attribute -> attribute != null && attribute.getName().equals(field.getName())).findFirst();
                attributeOptional.ifPresent(attribute -> {
                    setValue(createFormTemplateCommand, field, attribute.getValue());
                });
            } catch(Exception e){
                // A conversion failure, such as non-numeric text for a Long field, is logged and
                // that field is left unset; the import carries on.
                log.error("设置字段{}失败", field.getName(), e);
            }
        }


        //设置支付通道Id
        Long templateId = null;
        Long channelTemplateId = null;
        Integer payChannelId = null;
        boolean isNew = true;
        try{
            // payChannelId is required; if it is missing or blank the import stops with the
            // message below, and non-numeric text ends up as FormXMLTemplateErrorException.
            if(payChannelIdAttribute != null && StringUtils.isNotBlank(payChannelIdAttribute.getValue())){
                payChannelId = Integer.parseInt(payChannelIdAttribute.getValue());

                AutoMsChannelTemplateExample autoMsChannelTemplateExample = new AutoMsChannelTemplateExample();
                autoMsChannelTemplateExample.createCriteria().andPayChannelIdEqualTo(payChannelId);

                List<AutoMsChannelTemplate> autoMsChannelTemplates= autoMsChannelTemplateMapper.selectByExample(autoMsChannelTemplateExample);

                // An existing channel row means the linked form template is updated in place under
                // its own id, and isNew becomes false.
                if (autoMsChannelTemplates != null && autoMsChannelTemplates.size() != 0){
                    FormTemplateDTO formTemplateDTOByQuery = formTemplateServiceInterface.get(autoMsChannelTemplates.get(0).getFormTemplateId());
                    // A channel row that points to a form template the service no longer has stops
                    // the import.
                    if(formTemplateDTOByQuery == null){
                        throw new BaseException("0000", "通道关联模板不存在");
                    }
                    //如果已经存在，则进行修改
                    createFormTemplateCommand.setId(formTemplateDTOByQuery.getId());
                    formTemplateServiceInterface.update(createFormTemplateCommand);
                    templateId = formTemplateDTOByQuery.getId();
                    channelTemplateId = autoMsChannelTemplates.get(0).getId();
                    isNew = false;
                }else {
                    //创建表单模板
                    if(payChannelIdAttribute != null && !StringUtils.isBlank(payChannelIdAttribute.getValue())){
                        // With no channel row, a new form template is created from the command,
                        // and the id the service assigns becomes the template id.
                        FormTemplateDTO formTemplateDTOByInset = formTemplateServiceInterface.create(createFormTemplateCommand);
                        templateId = formTemplateDTOByInset.getId();
                        payChannelId = Integer.parseInt(payChannelIdAttribute.getValue());
                    } else {
                        //如果是自动化入驻模板，使用特定ID
                        createFormTemplateCommand.setId(TemplateIdEnum.AUTO_SIGN_TEMPLATE.getId());
                        formTemplateServiceInterface.create(createFormTemplateCommand);
                        templateId = TemplateIdEnum.AUTO_SIGN_TEMPLATE.getId();
                        payChannelId = Integer.parseInt(PayChannelEnum.QUICK_MERCHANT_SIGN.value.toString());
                    }
                    // A new channel row links the pay channel to the new template;
                    // channelTemplateId is read back from the entity after insert, and field
                    // configs and mappings use it.
                    AutoMsChannelTemplate autoMsChannelTemplate =new AutoMsChannelTemplate();
                    autoMsChannelTemplate.setPayChannelId(payChannelId);
                    autoMsChannelTemplate.setFormTemplateId(templateId);
                    autoMsChannelTemplateMapper.insert(autoMsChannelTemplate);
                    channelTemplateId = autoMsChannelTemplate.getId();

                }

            }else{
                throw new BaseException("0000", "模板payChannelId为空");
            }
            // The map keys written here must match the ones importXML reads and casts.
            formInfoMap.put("templateId", templateId);
            formInfoMap.put("channelTemplateId", channelTemplateId);
            formInfoMap.put("isNew", isNew);
        } catch(NumberFormatException e){
            log.error(e.getMessage(), e);
            // Only a bad payChannelId number is turned into this error; other exceptions raised
            // above pass through unchanged.
            throw new FormXMLTemplateErrorException("XML支付通道ID（payChannelId）格式有误");
        }
        return formInfoMap;
    }

    /**
     * 解析columns，并创建或更新模板字段
     * @param columns
     * @param formTemplateId
     */

    private void parseColumns(Element columns, Long formTemplateId,Long channelTemplateId,boolean isNew) {

        // At least one column element is required; only direct column children are read.
        List<Element> columnList = columns.elements("column");
        if (columnList.size() <= 0) {
            throw new FormXMLTemplateErrorException();
        }
        // Items and rule elements are held by customCode in XML order and stored only after the
        // fields exist, because they need the stored field ids.
        LinkedHashMap<String,Element> columnMappingItems = new LinkedHashMap<>();
        LinkedHashMap<String,Element> columnMappingValids = new LinkedHashMap<>();
        TemplateAddFieldCommand templateAddFieldCommand = new TemplateAddFieldCommand();
        UpdateFieldCommand updateFieldCommand = new UpdateFieldCommand();
        List<FormFieldDTO> formFieldDTOsByCreate = new ArrayList<>();
        List<FormFieldDTO> formFieldDTOsByUpdate = new ArrayList<>();
        // In the new-template branch isNewField stays true, so parseColumn gives every field a
        // fresh UUID code.
        boolean isNewField = true;
        int sort = 1;

        // For an existing template, items, rules and field configs are all deleted first, so the
        // per-column inserts below rebuild them from scratch.
        if( !isNew){ //如果是已有的，先删相关配置
            //删除模板对应的可选值信息
            formFieldServiceInterface.deleteitemInfoByTemplateId(formTemplateId);
            //删除模板对应的校验信息
            formFieldServiceInterface.deletevalidInfoByTemplateId(formTemplateId);
            //删除模板对应的字段配置
            msSignFieldConfigDalMapper.deleteFieldConfigByTemplateId(formTemplateId);
            // An existing template must already have fields; their customCodes decide which
            // columns update existing fields.
            List<FormFieldDTO> formFields = formFieldServiceInterface.findFormFields(formTemplateId);

            if(formFields==null || formFields.size() == 0){
                throw new BaseException("0000", "模板字段异常");
            }
            List<String> customCodeList = formFields.stream().map(f -> f.getCustomCode()).collect(Collectors.toList());
            List<String> collect = columnList.stream().map(c -> c.attribute("customCode").getText()).collect(Collectors.toList());
            //模板变更，进行删除无用字段
            if(customCodeList.size() > collect.size()){
                //进行删除无用字段操作
                List<String> fieldcustomCodes = customCodeList.stream().filter(c -> !collect.contains(c)).collect(Collectors.toList());
                formFieldServiceInterface.deleteFieldinfoByCoustomCode(fieldcustomCodes);
            }

            for(Element column:columnList){
                // A column whose customCode is already stored counts as existing, and parseColumn
                // then keeps its id, code and sort.
                isNewField = customCodeList.contains(column.attribute("customCode").getValue()) ? false :true;
                FormFieldDTO formFieldDTO = parseColumn(column,formTemplateId,isNewField);
                // A config row is inserted for every column in both branches, after the earlier
                // delete, so each field ends with one row for this channel template.
                checkIsBanModifyAfterSuccess(column,isNewField,channelTemplateId,formFieldDTO);

                //将可选值和校验规则元素放入map中，暂不处理
                if(column.element("items")!=null && column.element("items").elements().size() != 0){
                    columnMappingItems.put(column.attribute("customCode").getValue(),column.element("items"));
                }
                if(column.element("validRules")!=null && column.element("validRules").elements().size() != 0){
                    columnMappingValids.put(column.attribute("customCode").getValue(),column.element("validRules"));
                }
                // Existing fields keep their stored sort and are updated; new fields are numbered
                // from 1. With columns a (existing, sort 4), b and c, b gets sort 1, c gets sort 2
                // and a keeps 4.
                if(formFieldDTO.getId() != null){
                    formFieldDTOsByUpdate.add(formFieldDTO);
                } else {
                    formFieldDTO.setSort(sort++);
                    formFieldDTOsByCreate.add(formFieldDTO);
                }
            }

        } else {  //如果是新的模板，直接创建

            for(Element column:columnList){
                FormFieldDTO formFieldDTO = parseColumn(column,formTemplateId,isNewField);

                checkIsBanModifyAfterSuccess(column,isNewField,channelTemplateId,formFieldDTO);

                //将可选值和校验规则元素放入map中，暂不处理
                if(column.element("items")!=null && column.element("items").elements().size() != 0){
                    columnMappingItems.put(column.attribute("customCode").getValue(),column.element("items"));
                }
                if(column.element("validRules")!=null && column.element("validRules").elements().size() != 0){
                    columnMappingValids.put(column.attribute("customCode").getValue(),column.element("validRules"));
                }

                formFieldDTO.setSort(sort++);
                formFieldDTOsByCreate.add(formFieldDTO);
            }
        }

        List<FormFieldDTO> formFieldDTOCreateList = new ArrayList<>();
        List<FormFieldDTO> formFieldDTOUpdateList = new ArrayList<>();
        if (formFieldDTOsByCreate.size() != 0) {
            templateAddFieldCommand.setFields(formFieldDTOsByCreate);
            // entryFields returns the created fields with their ids; updated ones are added to the
            // same list so one list can be searched by customCode.
            formFieldDTOCreateList = formFieldServiceInterface.entryFields(templateAddFieldCommand);
        }
        if (!CollectionUtils.isEmpty(formFieldDTOsByUpdate)){
            updateFieldCommand.setFields(formFieldDTOsByUpdate);
            formFieldDTOUpdateList = formFieldServiceInterface.updateFieldList(updateFieldCommand);
            formFieldDTOCreateList.addAll(formFieldDTOUpdateList);
        }

        //解析可选值并存入表
        if(columnMappingItems!=null && columnMappingItems.keySet().size() != 0){
            for(String key:columnMappingItems.keySet()){
                // Each stored field is matched by customCode, and top-level items start with pid 0
                // and level 1.
                formFieldDTOCreateList.stream().forEach(formFieldDTO -> {
                    if(formFieldDTO.getCustomCode().equals(key)){
                        //解析对应字段下的可选值
                        parseItems(columnMappingItems.get(key),formFieldDTO,0L,1);
                    }
                });
            }
        }

        //解析校验规则并存入表中
        if(columnMappingValids!=null && columnMappingValids.keySet().size() != 0){
            for(String key:columnMappingValids.keySet()){
                // Rules are attached by the id of the stored field with the same customCode.
                formFieldDTOCreateList.stream().forEach(formFieldDTO -> {
                    if(formFieldDTO.getCustomCode().equals(key)){
                        //解析对应自定义code的字段下的校验规则
                        parseValids(columnMappingValids.get(key),formFieldDTO.getId());
                    }
                });
            }
        }
    }


    /**
     * 描述: 进件成功后是否禁止修改
     *
     */
    public void checkIsBanModifyAfterSuccess(Element column, boolean isNewField,Long channelTemplateId,FormFieldDTO formFieldDTO) {

        // The flag defaults to 0; text that is not a byte throws NumberFormatException, which
        // importXML does not catch.
        Element element = column.element("isBanModifyAfterSuccess");
        Byte isBanModifyAfterSuccess = (byte)0;
        if (element != null && StringUtils.isNotBlank(element.getText())) {
            isBanModifyAfterSuccess = Byte.parseByte(element.getText());
        }
        //添加字段信息
        AutoMsSignFieldConfig autoMsSignFieldConfig = new AutoMsSignFieldConfig();
        autoMsSignFieldConfig.setChannelTemplateId(channelTemplateId);
        autoMsSignFieldConfig.setFieldCode(formFieldDTO.getCode());
        autoMsSignFieldConfig.setIsBanModifyAfterSuccess(isBanModifyAfterSuccess);
        // The row links the channel template to the field code; canModify and parseColumnMapping
        // later find it by that code.
        msSignFieldConfigMapper.insert(autoMsSignFieldConfig);
    }

    /**
     *  解析并创建column字段封装成DTO对象，但是不入库
     * @param column
     * @param formTemplateId
     * @return
     */
    private FormFieldDTO parseColumn(Element column, Long formTemplateId,boolean isNewField) {

        Attribute customCode = column.attribute("customCode");
        // Every column needs a customCode attribute; it keys the field, its items, its rules and
        // its page references.
        if (customCode == null || customCode.getValue() == null) {
            throw new FormXMLTemplateErrorException("字段自定义code未定义");
        }

        List<Element> elements = column.elements();
        FormFieldDTO formFieldDTO = new FormFieldDTO();
        Class<? extends FormFieldDTO> aClass = formFieldDTO.getClass();

        // Child elements whose names equal fields declared on FormFieldDTO are copied by setValue;
        // values that fail to convert are logged and skipped.
        Field[] fields = aClass.getDeclaredFields();
        Arrays.stream(fields).forEach(field ->{
            try {
                Optional<Element> attributeOptional =
                        elements.stream().filter(element -> element != null && element.getName().equals(field.getName())).findFirst();
                attributeOptional.ifPresent(element -> {
                    setValue(formFieldDTO, field, element.getText());
                });
            } catch (Exception e) {
                log.error("设置字段{}失败", field.getName(), e);
            }
        });
        //设置表单模板id属性
        formFieldDTO.setTemplateId(formTemplateId);
        //设置自定义code
        formFieldDTO.setCustomCode(customCode.getValue());
        //用于进行判断是否存在
        QueryFieldCommand command = new QueryFieldCommand();
        command.setCustomCode(customCode.getText());
        command.setTemplateId(formTemplateId);
        // Asks the form service whether this template already has a field with this customCode.
        FormFieldDTO formField = formFieldServiceInterface.getFormField(command);

        // A new or unknown field gets a fresh UUID code. An existing one keeps its id, code and
        // sort, and the id makes parseColumns update it instead of creating it.
        if(formField==null || isNewField){
            //设置字段code
            formFieldDTO.setCode(UUID.randomUUID().toString());
        }else{
            formFieldDTO.setId(formField.getId());
            formFieldDTO.setCode(formField.getCode());
            formFieldDTO.setSort(formField.getSort());
        }
        return formFieldDTO;
    }

    /**
     * 解析字段可选值
     * @param items
     * @param formFieldDTO
     */
    private void parseItems(Element items, FormFieldDTO formFieldDTO,Long pid,Integer level) {
        // Stores one nesting level of items per call in a single batch, then recurses into any
        // item that has child items.
        EntryFormFieldItemCommand entryFormFieldItemCommand = new EntryFormFieldItemCommand();
        List<FormFieldItemDTO> formFieldItemDTOs = new ArrayList<>();
        Map<String,Element> itemMappingItems = new HashMap<>();

        List<Element> itemList = items.elements();

        for(Element item:itemList){
            FormFieldItemDTO formFieldItemDTO = parseItem(item);

            // Each stored item gets a fresh UUID code, and its field id comes from the stored
            // field.
            formFieldItemDTO.setCode(UUID.randomUUID().toString());
            formFieldItemDTO.setFieldId(formFieldDTO.getId());
            formFieldItemDTO.setPid(pid);
            formFieldItemDTO.setLevel(level);

            // A field with componentOrder overrides the level of all its items at every depth. A
            // field with componentOrder 2 stores level 2 for both parents and children.
            if (formFieldDTO.getComponentOrder() != null){
                formFieldItemDTO.setLevel(formFieldDTO.getComponentOrder());
            }
            // An item with children must carry a customCode element; it is how the stored parent
            // is found again to get its id.
            if(item.element("items")!=null && item.element("items").elements().size() != 0){
                Element customCode = item.element("customCode");
                if(customCode==null){
                    throw new FormXMLTemplateErrorException("字段可选值自定义code未定义");
                }
                //放入对应item自定义id下，放入子项集合
                itemMappingItems.put(customCode.getText(),item.element("items"));
            }
            formFieldItemDTOs.add(formFieldItemDTO);
        }
        entryFormFieldItemCommand.setItems(formFieldItemDTOs);
        // entryItems returns the stored items with ids; children are linked by matching customCode
        // with those results.
        List<FormFieldItemDTO> formFieldItemDTOS= formFieldServiceInterface.entryItems(entryFormFieldItemCommand);

        if(itemMappingItems!=null && itemMappingItems.keySet().size() != 0){
            Integer integer = level;
            // Children sit one level below their parent; parent level 1 gives child level 2.
            level++;
            for(String key:itemMappingItems.keySet()){
                // The counter is copied into a final variable because the lambda below cannot
                // capture a variable that was reassigned.
                Integer finalLevel = level;
                formFieldItemDTOS.stream().forEach(formFieldItemDTO -> {
                    //进行可选值父索引Id查询
                    if(key.equals(formFieldItemDTO.getCustomCode())){
                        parseItems(itemMappingItems.get(key),formFieldDTO,formFieldItemDTO.getId(),finalLevel);
                    }
                });
            }
        }
    }

    /**
     * 解析可选值元素，封装成DTO
     * @param item
     * @return
     */
    private FormFieldItemDTO parseItem(Element item) {
        FormFieldItemDTO formFieldItemDTO = new FormFieldItemDTO();
        Class<? extends FormFieldItemDTO> aClass = formFieldItemDTO.getClass();
        List<Element> itemList = item.elements();

        Field[] fields = aClass.getDeclaredFields();
        // Each declared field of FormFieldItemDTO is filled from the child element with the same
        // name, if one exists.
        Arrays.stream(fields).forEach(field -> {
            try {
                Optional<Element> attributeOptional =
                        itemList.stream().filter(element -> element != null && element.getName().equals(field.getName())).findFirst();
                attributeOptional.ifPresent(element -> {
                    setValue(formFieldItemDTO, field, element.getText());
                });
            } catch (Exception e) {
                log.error("设置字段{}失败", field.getName(), e);
            }
        });

        Element pCostomCode = item.element("pCostomCode");

        // pCostomCode links this item to an existing item looked up by that code; its id becomes
        // externalPid, and an unknown code leaves the link unset without error.
        if(pCostomCode != null && StringUtils.isNotBlank(pCostomCode.getText())){
            FormFieldItemDTO fieldItemDTO = formFieldServiceInterface.getFormFieldItem(pCostomCode.getText());
            if (fieldItemDTO != null) {
                formFieldItemDTO.setExternalPid(fieldItemDTO.getId());
            }
        }
        return formFieldItemDTO;
    }

    /**
     * 处理字段校验规则
     * @param valids
     * @param id
     */
    private void parseValids(Element valids, Long id) {
        List<Element> validList = valids.elements();
        EntryFieldValidRuleCommand entryFieldValidRuleCommand = new EntryFieldValidRuleCommand();
        List<FieldValidRuleDTO> fieldValidRuleDTOS= new ArrayList<>();
        // Rule sort restarts at 1 for each field and follows XML order.
        AtomicInteger sort = new AtomicInteger(1);
        for(Element valid:validList){
            FieldValidRuleDTO fieldValidRuleDTO = new FieldValidRuleDTO();
            Class<? extends FieldValidRuleDTO> aClass = fieldValidRuleDTO.getClass();
            Field[] fields = aClass.getDeclaredFields();
            List<Element> elements = valid.elements();
            Arrays.stream(fields).forEach(field -> {
                try {
                    Optional<Element> attributeOptional =
                            elements.stream().filter(element -> element != null && element.getName().equals(field.getName())).findFirst();
                    attributeOptional.ifPresent(element -> {
                        setValue(fieldValidRuleDTO, field, element.getText());
                    });
                } catch (Exception e) {
                    log.error("设置字段{}失败", field.getName(), e);
                }
            });
            fieldValidRuleDTO.setSort(sort.getAndIncrement());
            fieldValidRuleDTO.setFieldId(id);
            fieldValidRuleDTOS.add(fieldValidRuleDTO);
        }
        entryFieldValidRuleCommand.setItems(fieldValidRuleDTOS);
        // All rules of one field are stored in a single call.
        formFieldServiceInterface.entryRules(entryFieldValidRuleCommand);
    }

    /**
     * Creates one front page per child element in XML order, then stores its fields by page code
     * and its group tree by page id.
     */
    private void parsePages(Element pages, Long formTemplateId,TemplateTypeEnum pageTypeEnum) {
        List<Element> pageList = pages.elements();
        // Each page container must hold at least one page element.
        if (pageList.size() <= 0) {
            throw new FormXMLTemplateErrorException();
        }
        // Sort numbering restarts at 1 on each call, so APP and WEB pages are numbered separately.
        AtomicInteger sort = new AtomicInteger(1);
        pageList.stream().forEach(page -> {
            CreateFrontPageCommand createFrontPageCommand = new CreateFrontPageCommand();
            List<FrontPageDTO> frontPageDTOS = new ArrayList<>();
            FrontPageDTO frontPageDTO = parsePage(page,formTemplateId);
            frontPageDTO.setSort(sort.getAndIncrement());
            frontPageDTO.setPageType(pageTypeEnum.type);
            frontPageDTOS.add(frontPageDTO);
            createFrontPageCommand.setItems(frontPageDTOS);
            // Pages are created one at a time because the generated code and id are needed right
            // away to attach fields and groups.
            frontPageDTOS = frontDataServiceInterface.createPage(createFrontPageCommand);
            if (frontPageDTOS == null || frontPageDTOS.size() == 0) {
                throw new BaseException("0000", "添加前端page信息失败，请检查模板");
            }
            // The page code links its fields, while the page id links its groups.
            String pageCode = frontPageDTOS.get(0).getCode();
            Long pageId = frontPageDTOS.get(0).getId();
            //插入page对应的字段
            Element fields = page.element("fields");
            if (fields != null && fields.elements().size() != 0) {
                parsePageFields(fields,pageCode,formTemplateId);
            }
            //插入page对应的group
            Element groups = page.element("groups");
            if (groups != null && groups.elements().size() != 0) {
                // Top-level groups get parent id 0.
                parsePageGroups(groups,pageId,formTemplateId,0L);
            }
        });

    }

    /**
     * 解析page对应的groups将数据存入前端group表中
     * @param groups
     * @param pageId
     * @param formTemplateId
     */
    private void parsePageGroups(Element groups, Long pageId, Long formTemplateId, Long pId) {
        // Sort restarts at 1 for each set of sibling groups.
        List<Element> groupList = groups.elements();
        AtomicInteger sort = new AtomicInteger(1);
        groupList.stream().forEach(group -> {
            CreateFrontGroupCommand createFrontGroupCommand = new CreateFrontGroupCommand();
            List<FrontGroupDTO> frontGroupDTOS = new ArrayList<>();
            FrontGroupDTO frontGroupDTO = new FrontGroupDTO();
            // Every group gets a fresh UUID code; a name and a customCode attribute are required,
            // while visible and externalHint are optional.
            frontGroupDTO.setCode(UUID.randomUUID().toString());
            Attribute name = group.attribute("name");
            if (name == null) {
                throw new FormXMLTemplateErrorException();
            }
            Attribute customCode = group.attribute("customCode");
            if (customCode == null) {
                throw new BaseException("0000", "group属性customCode缺失");
            }
            Attribute visible = group.attribute("visible");
            if(visible != null) {
                frontGroupDTO.setVisible(visible.getValue());
            }
            Attribute externalHint = group.attribute("externalHint");
            if (externalHint != null){
                frontGroupDTO.setExternalHint(externalHint.getValue());
            }
            frontGroupDTO.setCustomCode(customCode.getValue());
            //使用name作为group的名称
            frontGroupDTO.setName(name.getValue());
            frontGroupDTO.setPageId(pageId);
            // pid is 0 for top-level groups and the parent group's id for nested ones; pageId
            // stays the page's id at every depth.
            frontGroupDTO.setPid(pId);
            frontGroupDTO.setSort(sort.getAndIncrement());
            frontGroupDTO.setTemplateId(formTemplateId);
            frontGroupDTOS.add(frontGroupDTO);
            createFrontGroupCommand.setItems(frontGroupDTOS);
            // The created group's code links its fields, and its id becomes the parent of its
            // subgroups.
            List<FrontGroupDTO> fontGroupDTOS = frontDataServiceInterface.createGroup(createFrontGroupCommand);
            if (group.element("fields") != null && group.element("fields").elements().size() != 0) {
                //可能存在分组对应多个字段
                parsePageFields(group.element("fields"),fontGroupDTOS.get(0).getCode(),formTemplateId);
            }
            if (group.element("groups") != null && group.element("groups").elements().size() != 0) {
                parsePageGroups(group.element("groups"),pageId,formTemplateId,fontGroupDTOS.get(0).getId());
            }
        });
    }
    private FrontPageDTO parsePage(Element page,Long formTemplateId) {
        FrontPageDTO frontPageDTO = new FrontPageDTO();
        // A page needs a name attribute, and its code is always a fresh UUID.
        Attribute name = page.attribute("name");
        if (name == null) {
            throw new FormXMLTemplateErrorException();
        }
        frontPageDTO.setName(name.getValue());
        frontPageDTO.setCode(UUID.randomUUID().toString());
        frontPageDTO.setTemplateId(formTemplateId);
        return frontPageDTO;
    }

    /**
     * 描述: 页面字段关联模板
     *
     */
    private void parsePageFields(Element fields,String pCode,Long templateId) {
        CreateFrontFieldCommand createFrontFieldCommand = new CreateFrontFieldCommand();
        List<FrontFieldDTO> frontFieldDTOS = new ArrayList<>();

        List<Element> elements = fields.elements();

        // Each child element's text is a field customCode looked up in this template; an unknown
        // one throws before createField, so none of this list is stored.
        elements.stream().forEach(element -> {
            FrontFieldDTO frontFieldDTO =  new FrontFieldDTO();
            // The front field carries its owner's code (page or group), and fieldCode carries the
            // stored field's UUID code, which transitionFields later uses to load the field.
            frontFieldDTO.setCode(pCode);
            QueryFieldCommand command = new QueryFieldCommand(element.getText(),templateId);
            FormFieldDTO formFieldDTO = formFieldServiceInterface.getFormField(command);
            if (formFieldDTO != null) {
                frontFieldDTO.setFieldCode(formFieldDTO.getCode());
                frontFieldDTO.setTemplateId(formFieldDTO.getTemplateId());
                frontFieldDTOS.add(frontFieldDTO);
            } else {
                throw new BaseException("0000", "页面无此字段：" + element.getText());
            }
        });
        createFrontFieldCommand.setItems(frontFieldDTOS);
        frontDataServiceInterface.createField(createFrontFieldCommand);
    }

    /**
     * 描述: 解析字段映射至中间表
     *
     */
    private void parseColumnMappings(Element columnMappings,Long formTemplateId,Long channelTemplateId, Boolean isNew) {

        List<Element> columnMappingList = columnMappings.elements();

        // Each mapping updates the config row made for the field in parseColumns, filling in the
        // channel template and the mapped field code.
        columnMappingList.stream().forEach(columnMapping -> {
            AutoMsSignFieldConfig autoMsSignFieldConfig = parseColumnMapping(columnMapping,formTemplateId,channelTemplateId);
            if(autoMsSignFieldConfig.getId() != null){
                msSignFieldConfigMapper.updateByPrimaryKey(autoMsSignFieldConfig);
            }else{
                msSignFieldConfigMapper.insert(autoMsSignFieldConfig);
            }

        });
    }

    private void parseItemMappings(Element itemMappings,Long channelTemplateId,Boolean isNew){

        // For an existing channel all item mappings are deleted first, then every mapping in the
        // file is inserted in one batch.
        if(isNew == false ){
            msSIgnFieldItemConfigDalMapper.deleteFieldItemConfigByTemplateId(channelTemplateId);
        }

        List<Element> itemMappingList = itemMappings.elements();
        List<AutoMsSignFieldItemConfig> autoMsSignFieldConfigs = new ArrayList<>();
        // Any mapping with a missing or unknown item throws before the batch insert, so no partial
        // batch is written.
        itemMappingList.stream().forEach(itemMapping -> {
            AutoMsSignFieldItemConfig autoMsSignFieldItemConfig = parseItemMapping(itemMapping,channelTemplateId);
            autoMsSignFieldConfigs.add(autoMsSignFieldItemConfig);
        });
        msSIgnFieldItemConfigDalMapper.insertList(autoMsSignFieldConfigs);
    }

    private AutoMsSignFieldConfig parseColumnMapping(Element columnMapping, Long formTemplateId, Long channelTemplateId) {

        // code holds a customCode of this template, and mappingCode holds a customCode of the auto
        // sign template.
        String code = columnMapping.element("code").getText();

        QueryFieldCommand commandByCode = new QueryFieldCommand(code,formTemplateId);

        FormFieldDTO formFieldDTO = formFieldServiceInterface.getFormField(commandByCode);
        if(formFieldDTO == null){
            throw new BaseException("0000", "字段不存在");
        }
        String fieldCode = formFieldDTO.getCode();
        AutoMsSignFieldConfigExample autoMsSignFieldConfigExample = new AutoMsSignFieldConfigExample();
        autoMsSignFieldConfigExample.createCriteria().andFieldCodeEqualTo(fieldCode);
        List<AutoMsSignFieldConfig> autoMsSignFieldConfigs = msSignFieldConfigMapper.selectByExample(autoMsSignFieldConfigExample);
        if(autoMsSignFieldConfigs == null || autoMsSignFieldConfigs.size() == 0){
            throw new BaseException("0000", "字段映射初始信息不存在");
        }

        // The first config row found for the field's UUID code is reused; parseColumns inserted
        // one per column.
        AutoMsSignFieldConfig fieldConfig = autoMsSignFieldConfigs.get(0);
        fieldConfig.setChannelTemplateId(channelTemplateId);
        String mappingCode = columnMapping.element("mappingCode").getText();
        //映射字段在自动化入驻模板中查询
        QueryFieldCommand commandByMappingCode = new QueryFieldCommand(mappingCode, TemplateIdEnum.AUTO_SIGN_TEMPLATE.getId());
        FormFieldDTO resultForMapping = formFieldServiceInterface.getFormField(commandByMappingCode);

        // An unknown mappingCode leaves mappingFieldCode unchanged instead of failing the import.
        if(resultForMapping != null){
            fieldConfig.setMappingFieldCode(resultForMapping.getCode());
        }

        return fieldConfig;
    }

    private AutoMsSignFieldItemConfig parseItemMapping(Element itemMapping, Long channelTemplateId) {
        AutoMsSignFieldItemConfig autoMsSignFieldItemConfig = new AutoMsSignFieldItemConfig();
        autoMsSignFieldItemConfig.setChannelTemplateId(channelTemplateId);

        //获取item的code
        Element code = itemMapping.element("code");
        if(code==null){
            throw new FormXMLTemplateErrorException();
        }

        // Both ends are looked up with getFormFieldItem, the same lookup parseItem uses for
        // pCostomCode, and both must exist. The stored values are the items' codes, which
        // transition reads from mappingItemCode to itemCode.
        FormFieldItemDTO fieldItemDTOByCode = formFieldServiceInterface.getFormFieldItem(code.getText());
        if(fieldItemDTOByCode != null){
            String fieldCode = fieldItemDTOByCode.getCode();
            autoMsSignFieldItemConfig.setItemCode(fieldCode);
        } else{
            throw new BaseException("0000", "解析字段可选值映射中字段可选值不存在:"+ code.getText());
        }

        Element mappingCode = itemMapping.element("mappingCode");
        if(mappingCode==null){
            throw new FormXMLTemplateErrorException();
        }
        //查询映射的可选值
        FormFieldItemDTO fieldItemDTOByMappingCode = formFieldServiceInterface.getFormFieldItem(mappingCode.getText());
        if(fieldItemDTOByMappingCode != null){
            String fieldMappingCode = fieldItemDTOByMappingCode.getCode();
            autoMsSignFieldItemConfig.setMappingItemCode(fieldMappingCode);
        } else {
            throw new BaseException("0000", "解析字段可选值映射中映射字段选值不存在："+mappingCode.getText());
        }

        return autoMsSignFieldItemConfig;
    }

    /**
     * 描述: 赋值
     *
     */
    private void setValue(Object target, Field field, String value) {
        if (field == null) {
            throw new IllegalArgumentException("field is null");
        }
        // 设置反射访问级别
        try {
            // setAccessible lets private DTO fields be written; a conversion error from getValue
            // is not caught here and reaches the caller's catch, which logs it and skips the
            // field.
            field.setAccessible(true);
            // 设置值
            field.set(target, getValue(value, field.getType()));
        } catch (IllegalAccessException e) {
            log.error("反射私有字段未设置访问级别，无法设置值！");
        }
    }

    /**
     * 根据指定类型转换值
     * @param value
     * @param clazz
     * @param <T>
     * @return
     */
    private <T> Object getValue(String value, Class<T> clazz) {
        // Only the Integer, Long, Byte and Boolean wrapper types are converted; primitive types do
        // not match these checks. Every other field type gets the raw String, and field.set
        // rejects it when the types differ.
        if(Integer.class.equals(clazz)){
            return Integer.parseInt(value);
        }
        // Empty element text for a numeric field throws NumberFormatException, so that field stays
        // unset.
        if(Long.class.equals(clazz)){
            return Long.parseLong(value);
        }
        if(Byte.class.equals(clazz)){
            return Byte.parseByte(value);
        }
        // parseBoolean gives true only for true in any letter case; yes or 1 gives false.
        if(Boolean.class.equals(clazz)){
            return Boolean.parseBoolean(value);
        }
        return value;
    }



}
