/*
 * Exposes REST endpoints that export region and business-category tables from the database as XML
 * files and clear a cached form template in Redis. Each export method runs the same steps: it
 * queries through a mapper with Example criteria, throws BaseException if the result is null,
 * builds a dom4j document of item elements under one root, and writes it to a file in the
 * requested directory. All three share xmlFilePath to build the target path. Any exception raised
 * while the file is built or written is printed, and the method returns false; a complete write
 * returns true.
 */
package com.brivitra.merchantsign.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchantsign.api.mvc.service.XMLPrivateService;
import com.brivitra.merchantsign.api.mvc.service.condition.ClearTemplateCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.GetMccInfoCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.GetRegionInfoXMLCondition;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoCategoryMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoRegionAssociateMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoRegionMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoSignedRegionMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoCategory;
import com.brivitra.merchantsign.mvc.dao.model.AutoCategoryExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoRegion;
import com.brivitra.merchantsign.mvc.dao.model.AutoRegionAssociate;
import com.brivitra.merchantsign.mvc.dao.model.AutoRegionAssociateExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoRegionExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoSignedRegion;
import com.brivitra.merchantsign.mvc.dao.model.AutoSignedRegionExample;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class XMLPrivateServiceImpl implements XMLPrivateService {

    /**
     * The bean named "redisTemplate", used only by clearTemplateCache to check and delete one key.
     */
    @Autowired
    @Qualifier("redisTemplate")
    private RedisTemplate jsonRedisTemplate;

    @Autowired
    private AutoRegionMapper autoRegionMapper;

    @Autowired
    private AutoSignedRegionMapper autoSignedRegionMapper;

    @Autowired
    private AutoRegionAssociateMapper autoRegionAssociateMapper;

    @Autowired
    private AutoCategoryMapper autoCategoryMapper;

    @Override
    public Boolean getRegionItem(@RequestBody @Validated GetRegionInfoXMLCondition condition) {
        AutoSignedRegionExample autoSignedRegionExample = new AutoSignedRegionExample();
        // Unlike getRegionItemMapping, the type filter here is fixed at 5 and is not taken from
        // the condition.
        autoSignedRegionExample.createCriteria().andLevelIn(condition.getLevels()).andTypeEqualTo(5);
        List<AutoSignedRegion> autoSignedRegions = autoSignedRegionMapper.selectByExample(autoSignedRegionExample);
        if (autoSignedRegions == null) {
            throw new BaseException("0000", "通道无省市区信息");
        }
        List<AutoSignedRegion> regions = autoSignedRegions;
        // For type 0, the signed regions are swapped for linked regions: signed region ids lead to
        // associate rows, whose region ids load AutoRegion rows. These are wrapped as
        // AutoSignedRegion objects with id, reName as name and reCode as value.
        if (condition.getType() == 0) {
            List<Long> SignRegionIds = autoSignedRegions.stream().map(c -> c.getId()).collect(Collectors.toList());
            AutoRegionAssociateExample autoRegionAssociateExample = new AutoRegionAssociateExample();
            autoRegionAssociateExample.createCriteria().andSignedRegionIdIn(SignRegionIds);
            List<AutoRegionAssociate> autoRegionAssociates = autoRegionAssociateMapper.selectByExample(autoRegionAssociateExample);
            if (autoRegionAssociates == null) {
                throw new BaseException("0000", "通道无省市区映射信息");
            }
            List<Long> RegionAllDtos = autoRegionAssociates.stream().map(c -> c.getRegionId()).collect(Collectors.toList());
            AutoRegionExample autoRegionExample = new AutoRegionExample();
            autoRegionExample.createCriteria().andIdIn(RegionAllDtos);
            List<AutoRegion> autoRegions = autoRegionMapper.selectByExample(autoRegionExample);
            if (autoRegions == null) {
                throw new BaseException("0000", "通道无对应一点进件省市区信息");
            }
            List<AutoSignedRegion> inSignedRegionS = new ArrayList<>();
            autoRegions.stream().forEach(inRegion -> {
                AutoSignedRegion autoSignedRegion = new AutoSignedRegion();
                autoSignedRegion.setId(inRegion.getId());
                autoSignedRegion.setName(inRegion.getReName());
                autoSignedRegion.setValue(inRegion.getReCode());
                inSignedRegionS.add(autoSignedRegion);
            });
            regions = inSignedRegionS;
        }
        // 这里的对象路径和名字需要修改
        FileWriter out = null;
        try {
            Document document = DocumentHelper.createDocument();
            //拼接出完整路径
            out = new FileWriter(xmlFilePath(condition.getUrl(), condition.getFileName()));
            //创建根节点
            Element root = document.addElement("root");
            for (AutoSignedRegion region : regions) {
                Element item = root.addElement("item");
                // Prefix "R" and region id 110 give customCode "R110"; pCostomCode joins the same
                // prefix to the parent id.
                item.addElement("customCode").setText(condition.getPrefix() + region.getId());
                item.addElement("displayValue").setText(region.getName());
                item.addElement("value").setText(region.getValue());
                item.addElement("pCostomCode").setText(condition.getPrefix() + region.getPid());
            }
            document.write(out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    @Override
    public Boolean getRegionItemMapping(@RequestBody @Validated GetRegionInfoXMLCondition condition) {
        AutoSignedRegionExample autoSignedRegionExample = new AutoSignedRegionExample();
        autoSignedRegionExample.createCriteria().andTypeEqualTo(condition.getType()).andLevelIn(condition.getLevels());
        List<AutoSignedRegion> autoSignedRegions = autoSignedRegionMapper.selectByExample(autoSignedRegionExample);
        if (autoSignedRegions == null) {
            throw new BaseException("0000", "通道无省市区信息");
        }
        List<Long> SignRegionIds = autoSignedRegions.stream().map(c -> c.getId()).collect(Collectors.toList());
        AutoRegionAssociateExample autoRegionAssociateExample = new AutoRegionAssociateExample();
        autoRegionAssociateExample.createCriteria().andSignedRegionIdIn(SignRegionIds);
        List<AutoRegionAssociate> autoRegionAssociates = autoRegionAssociateMapper.selectByExample(autoRegionAssociateExample);
        if (autoRegionAssociates == null) {
            throw new BaseException("0000", "通道无省市区映射信息");
        }
        FileWriter out = null;
        try {
            Document document = DocumentHelper.createDocument();
            out = new FileWriter(xmlFilePath(condition.getUrl(), condition.getFileName()));
            //创建根节点
            Element root = document.addElement("root");
            for (AutoRegionAssociate associate : autoRegionAssociates) {
                Element item = root.addElement("item");
                item.addElement("code").setText(condition.getPrefix() + associate.getSignedRegionId());
                // Prefix "S", autoPrefix "A", signed region 12 and region 340 give code "S12" and
                // mappingCode "A340". A null region id throws here and, being inside the try,
                // leads to false.
                item.addElement("mappingCode").setText(condition.getAutoPrefix() + associate.getRegionId().toString());
            }
            document.write(out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    @Override
    public Boolean getUnionpayMccItemMapping(@RequestBody @Validated GetMccInfoCondition condition) {
        AutoCategoryExample autoCategoryExample = new AutoCategoryExample();
        autoCategoryExample.createCriteria().andLevelIn(condition.getLevels()).andTypeEqualTo(condition.getType());
        List<AutoCategory> autoCategories = autoCategoryMapper.selectByExample(autoCategoryExample);
        if (autoCategories == null) {
            throw new BaseException("0000", "无经营类目");
        }
        FileWriter out = null;
        try {
            Document document = DocumentHelper.createDocument();
            out = new FileWriter(xmlFilePath(condition.getUrl(), condition.getFileName()));
            //创建根节点
            Element root = document.addElement("root");
            for (AutoCategory category : autoCategories) {
                Element item = root.addElement("item");
                if (StringUtils.isNotBlank(condition.getAutoPrefix())) {
                    item.addElement("code").setText(condition.getPrefix() + category.getId());
                    item.addElement("mappingCode").setText(condition.getAutoPrefix() + category.getId());
                } else {
                    item.addElement("customCode").setText(condition.getPrefix() + category.getId());
                    item.addElement("displayValue").setText(category.getName());
                    item.addElement("value").setText(category.getValue());
                    // A category whose pid is null or 0 gets no pCostomCode element; any other pid
                    // gets prefix plus pid.
                    if (category.getPid() != null && category.getPid() != 0) {
                        item.addElement("pCostomCode").setText(condition.getPrefix() + category.getPid());
                    }
                }
            }
            document.write(out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Appends ".xml" and accepts only a name that is a single path element with no root, so "a/b"
     * and "/x" throw IllegalArgumentException. The directory is not checked. For example, dir
     * "/tmp/out" and fileName "region" give "/tmp/out/region.xml".
     */
    private static String xmlFilePath(String dir, String fileName) {
        String name = fileName + ".xml";
        Path namePath = Paths.get(name);
        if (namePath.getRoot() != null || namePath.getNameCount() != 1) {
            throw new IllegalArgumentException("invalid file name: " + fileName);
        }
        return Paths.get(dir, name).toString();
    }

    @Override
    public Boolean clearTemplateCache(@RequestBody @Validated ClearTemplateCondition condition){
        if(null == condition || !jsonRedisTemplate.hasKey("SIGN_FORM_" + condition.getTemplateType() + "_" + condition.getTemplateId())){
            return Boolean.FALSE;
        }
        jsonRedisTemplate.delete("SIGN_FORM_" + condition.getTemplateType() + "_" + condition.getTemplateId());
        return Boolean.TRUE;
    }
}
